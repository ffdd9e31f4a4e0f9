/*
 * Shows the areas of one second category in a four-column grid and hands the tapped area back to
 * the caller. onCreate reads the category id and the preselected id from the intent. It attaches a
 * presenter and asks it for areas using the user's passport. The presenter answers through
 * showArea or onError. showArea builds an inner adapter that reads the activity's selectedId to
 * highlight the current area. A tap puts that area under "area" in the result with RESULT_OK and
 * finishes.
 */
package com.lorlanex.android.tiku.ui.mockexam.area

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.utils.DisplayUtils
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.data.mockexam.response.MockSysAreaRes
import com.lorlanex.android.tiku.databinding.ActivityMockAreaBinding
import com.lorlanex.android.tiku.databinding.MockItemAreaTextBinding
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.GridSpacingItemDecoration
import com.yy.android.educommon.log.YLog

class MockAreaActivity : BaseActivity(),MockAreaContract.IMockAreaMvpView{

    private lateinit var binding:ActivityMockAreaBinding

    private lateinit var presenter: MockAreaContract.IMockAreaPresenter<MockAreaContract.IMockAreaMvpView>

    /**
     * Id of the area to highlight, taken from the "selectedId" extra (0 if absent); it is only
     * read when rows bind.
     */
    private var selectedId=0

    private lateinit var adapter:MockAreaAdapter

    companion object{
        /**
         * Launches for a result, so the caller's onActivityResult with requestCode receives the
         * tapped area under the "area" extra.
         */
        fun start(context:Activity,secondCategoryId:Int,selectedId:Int,requestCode:Int){
            val intent=Intent(context,MockAreaActivity::class.java)
            intent.putExtra("secondCategoryId",secondCategoryId)
            intent.putExtra("selectedId",selectedId)
            context.startActivityForResult(intent,requestCode)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding=ActivityMockAreaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        //设置GridLayoutManager
        binding.recyclerView.layoutManager=GridLayoutManager(this,4,RecyclerView.VERTICAL,false)
        // Gap width is the screen width left after four 72dp cells, split into five gaps. For
        // example, at 1080 px wide with 72dp = 216 px, 1080 - 864 = 216 px remain, about 43 px per
        // gap.
        binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(4,(DisplayUtils.getScreenWidth(this)-DisplayUtils.dp2px(72f)*4)/5,true))
        //从intent中获取二级分类id
        val secondCategoryId=intent.getIntExtra("secondCategoryId",0)
        //初始化presenter
        presenter=MockAreaPresenterImpl(ApiFactory.getInstance().jApi)
        presenter.onAttach(this)
        val passport=UserHelper.getUserPassport(this)
        presenter.getArea(secondCategoryId,passport)
        selectedId=intent.getIntExtra("selectedId",0)
    }

    override fun onDestroy() {
        // Detaching before super pairs with the onAttach call in onCreate.
        presenter.onDetach()
        super.onDestroy()
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this,"onError: ",throwable)
        ToastUtil.showMessage(this,throwable.message)
    }

    override fun showArea(areas: List<MockSysAreaRes.DataBean>) {
        // Each call builds a new adapter, so the grid is fully replaced rather than updated.
        adapter=MockAreaAdapter(areas)
        binding.recyclerView.adapter=adapter
    }

    inner class MockAreaAdapter(private val areas:List<MockSysAreaRes.DataBean>?):RecyclerView.Adapter<MockAreaAdapter.MockAreaViewHolder>(){
        inner class MockAreaViewHolder(val binding:MockItemAreaTextBinding):RecyclerView.ViewHolder(binding.root){
            init {
                // The listener is set once per holder and reads the view's tag, which
                // onBindViewHolder refreshes on every bind. This way a recycled holder returns the
                // area it currently shows.
                binding.root.setOnClickListener {
                    val intent= Intent()
                    intent.putExtra("area",it.tag as MockSysAreaRes.DataBean)
                    setResult(Activity.RESULT_OK,intent)
                    finish()
                }
            }
        }

        override fun getItemCount(): Int {
            // A null list gives an empty grid.
            return areas?.size?:0
        }

        override fun onBindViewHolder(holder: MockAreaViewHolder, position: Int) {
            val area=areas?.get(position)?:return
            holder.binding.text.text=area.name
            holder.binding.text.tag=area
            // Both branches reset the colour and background, because a recycled view keeps the
            // style of its previous row.
            if(area.id==selectedId){
                holder.binding.text.setTextColor(ContextCompat.getColor(applicationContext,R.color.theme_primary_color))
                holder.binding.text.setBackgroundResource(R.drawable.mock_shape_bg_area_selected)
            }else{
                holder.binding.text.setTextColor(Color.parseColor("#FF9598A2"))
                holder.binding.text.setBackgroundResource(R.drawable.mock_shape_bg_area_normal)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MockAreaViewHolder {
            return MockAreaViewHolder(MockItemAreaTextBinding.inflate(LayoutInflater.from(parent.context),parent,false))
        }

    }
}
