/*
 * Shows the packs returned for the current authorization in a vertical list. onCreate builds a
 * presenter over the tiku API, attaches this activity as its view and asks for the list. The
 * presenter answers through showPackList or onError, and each of these installs a fresh
 * PackAdapter. onDestroy detaches the presenter. PackAdapter shows either one row per pack, which
 * opens that pack's detail screen on tap, or a single empty-state row.
 */
package com.lorlanex.android.tiku.ui.material

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.widgets.LoadingDataStatusView
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActivityMaterialPackageListBinding
import com.lorlanex.android.tiku.databinding.MaterialItemPackBinding
import com.lorlanex.android.tiku.ui.material.data.UserPackRes
import com.lorlanex.android.tiku.utils.UserHelper
import com.lorlanex.android.tiku.widgets.EmptyViewHolder
import com.yy.android.educommon.log.YLog

class MaterialPackageListActivity : BaseActivity(), MaterialPackageListActivityContract.MaterialPackageListMvpView {
    private lateinit var binding: ActivityMaterialPackageListBinding
    /**
     * Assigned in onCreate; onDestroy reads it, so it must be set before any other lifecycle code
     * touches it.
     */
    private lateinit var presenter: MaterialPackageListActivityContract.MaterialPackageListPresenter<MaterialPackageListActivityContract.MaterialPackageListMvpView>

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, MaterialPackageListActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaterialPackageListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recycleView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {})

        presenter = MaterialPackageListPresenterImpl(ApiFactory.getInstance().tikuApi)
        // Attaching comes before getPackList so that the view is in place when the presenter
        // delivers its result.
        presenter.onAttach(this)
        presenter.getPackList(UserHelper.getAuthorization())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with onAttach in onCreate.
        presenter.onDetach()
    }

    override fun onError(throwable: Throwable) {
        YLog.error(this, "onError: ", throwable)
        // A null list makes the adapter show its empty-state row instead of the previous results.
        binding.recycleView.adapter = PackAdapter(null)
        ToastUtil.show(this, throwable.message)
    }

    override fun showPackList(list: List<UserPackRes.DataBean>?) {
        binding.recycleView.adapter = PackAdapter(list)
    }

    /**
     * A null or empty list and a non-empty one use different row types. getItemViewType and
     * onCreateViewHolder must agree on the numbers: 1 is a pack row and 2 is the empty row.
     */
    class PackAdapter(private var items: List<UserPackRes.DataBean>?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Null gives 1, an empty list gives 1, and 4 packs give 4.
         */
        override fun getItemCount(): Int {
            // a single empty-state row when there are no packs
            return items?.size?.takeIf { it > 0 } ?: 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (items.isNullOrEmpty()) 2 else 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The empty branch casts the item view, so the root of item_empty_view must be a
            // LoadingDataStatusView.
            if (holder is PackViewHolder) {
                items?.get(position)?.let {
                    holder.bind(it, position)
                }
            } else if (holder is EmptyViewHolder) {
                (holder.itemView as LoadingDataStatusView).showEmptyStatus(
                    R.mipmap.material_ic_empty,
                    "没有资料？可以参加不定期\n资料拼团活动免费领取哦!",
                    android.R.color.transparent)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                PackViewHolder(MaterialItemPackBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            } else {
                EmptyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false), null)
            }
        }

        inner class PackViewHolder(private val binding: MaterialItemPackBinding) : RecyclerView.ViewHolder(binding.root) {

            init {
                // The listener is set once per holder and reads the tag at tap time, so it opens
                // the pack bound most recently to this recycled row. The cast expects the Long
                // that bind stores from pack.id.
                itemView.setOnClickListener { MaterialPackageDetailActivity.start(it.context, it.tag as Long) }
            }

            fun bind(pack: UserPackRes.DataBean, position: Int) {
                binding.title.text = pack.packName
                binding.categoryName.text = pack.categoryName
                // Covers cycle through three images by position. For example, position 4 gives 4 %
                // 3 = 1, so cover_2 is shown.
                when(position % 3) {
                    0 -> binding.cover.setImageResource(R.mipmap.material_cover_1)
                    1 -> binding.cover.setImageResource(R.mipmap.material_cover_2)
                    2 -> binding.cover.setImageResource(R.mipmap.material_cover_3)
                }
                // The tag is overwritten on every bind so that a recycled row never opens the
                // previous pack.
                itemView.tag = pack.id
            }
        }
    }
}
