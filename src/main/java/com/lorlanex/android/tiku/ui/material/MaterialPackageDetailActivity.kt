/*
 * Shows the documents of one material package in a list, lets the user download them one at a time
 * or in a batch through the system DownloadManager, opens finished files as PDFs, and deletes
 * downloaded files by swiping a row. onCreate sets up the adapter and creates the presenter with
 * the API and the download manager. It then asks the presenter for documents by the "pid" extra
 * and registers a receiver for download-complete broadcasts. The view callbacks showDocuments and
 * onRefresh store the shared documents list and redraw it. The adapter's selection array and
 * LiveData drive the batch bar, and the download button calls download for every selected position
 * before leaving edit mode.
 */
package com.lorlanex.android.tiku.ui.material

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.tiku.chengrengaokao.R
import com.lorlanex.android.platform.utils.ToastUtil
import com.lorlanex.android.platform.widgets.TitleBar
import com.lorlanex.android.tiku.TikuApp
import com.lorlanex.android.tiku.common.base.BaseActivity
import com.lorlanex.android.tiku.data.ApiFactory
import com.lorlanex.android.tiku.databinding.ActivityMaterialPackageDetailBinding
import com.lorlanex.android.tiku.databinding.MaterialItemDocumentBinding
import com.lorlanex.android.tiku.storage.bean.DownloadFile
import com.lorlanex.android.tiku.storage.dao.DownloadFileDao
import com.lorlanex.android.tiku.ui.material.model.DocumentDownloadModel
import com.lorlanex.android.tiku.ui.pdf.PdfViewActivity
import com.lorlanex.android.tiku.widgets.RecyclerEditableSwipeListAdapter
import com.yy.android.educommon.log.YLog

import java.io.File

import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

class MaterialPackageDetailActivity : BaseActivity(), MaterialPackageDetailActivityContract.MaterialPackageDetailMvpView {
    private lateinit var binding: ActivityMaterialPackageDetailBinding
    private lateinit var adapter: DocumentsAdapter
    private lateinit var presenter: MaterialPackageDetailActivityContract.MaterialPackageDetailPresenter<MaterialPackageDetailActivityContract.MaterialPackageDetailMvpView>
    /**
     * The one list that the adapter, the broadcast receiver and the batch download button all
     * read; while it is null the list shows zero rows and batch download does nothing.
     */
    private var documents: List<DocumentDownloadModel>? = null
    /**
     * Shared with the presenter and used here to enqueue, register and remove downloads, so ids
     * stored on the models refer to this service.
     */
    private lateinit var downloadManager: DownloadManager

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaterialPackageDetailBinding.inflate(layoutInflater)
        binding.recycleView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recycleView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        adapter = DocumentsAdapter()
        binding.recycleView.adapter = adapter

        downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val tikuApi = ApiFactory.getInstance().tikuApi
        presenter = MaterialPackageDetailPresenterImpl(tikuApi, downloadManager)
        presenter.onAttach(this)
        // The "pid" extra is set by start(); if it is missing, 0 is passed.
        presenter.getDocuments(intent.getLongExtra("pid", 0))
        setContentView(binding.root)

        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // Paired with the unregisterReceiver call in onDestroy; each registration needs exactly
        // one matching unregister.
        registerReceiver(downloadReceiver, intentFilter)

        binding.titleBar.setOnRightClickListener(object : TitleBar.OnRightClickListener {
            override fun onRightClick(view: View?, titleBar: TitleBar?) {
                toggleEditMode()
            }
        })

        // For example, with 3 downloadable documents and 2 selected, the button reads "下载(2)" and
        // is enabled, and the select-all label stays "全选"; selecting the third makes the size
        // equal editableCount, so the label becomes "取消全选".
        adapter.liveData.observe(this, Observer { selectedItems ->
            val selectedSize = selectedItems.size()
            if (selectedSize == 0) {
                binding.download.text = "下载"
                binding.download.isEnabled = false
            } else {
                binding.download.isEnabled = true
                binding.download.text = "下载(" + selectedSize + ")"
            }
            if (selectedSize == adapter.editableCount()) {
                binding.selectAll.text = "取消全选"
            } else {
                binding.selectAll.text = "全选"
            }
        })
        binding.selectAll.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // toggleSelectAll changes the selection array, and the full redraw makes every row
                // re-read isSelected in bind.
                adapter.toggleSelectAll()
                adapter.notifyDataSetChanged()
            }
        })
        binding.download.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Keys of the selection array are adapter positions, which index straight into
                // documents because rows map one to one onto that list.
                val selectedItems = adapter.liveData.value
                if (selectedItems != null) {
                    selectedItems.size().let {
                        for (i in 0 until it) {
                            val position = selectedItems.keyAt(i)
                            val index = selectedItems.valueAt(i)
                            if (documents != null) {
                                documents?.get(position)?.let { it1 -> download(it1) }
                            }
                        }
                    }
                }
                // Leaving edit mode calls unSelectAll, so the selection is cleared after the
                // downloads have been started.
                toggleEditMode()
            }
        })

    }

    // Refreshes the download states once the system reports a finished download
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // "extra_download_id" is the value of DownloadManager.EXTRA_DOWNLOAD_ID; a missing
            // extra gives -1 and a null intent gives 0, and both are rejected by the check below.
            val downloadId = intent?.getLongExtra("extra_download_id", -1) ?: 0
            if (downloadId > 0 && documents != null) {
                presenter.refresh(documents!!, downloadId)
            }
        }
    }

    override fun onDestroy() {
        // The receiver is unregistered first, so no later broadcast can call presenter.refresh
        // once the presenter has been detached below.
        unregisterReceiver(downloadReceiver)
        super.onDestroy()
        presenter.onDetach()
    }

    /**
     * Only logs the error and shows nothing to the user, unlike onGetDocumentError.
     */
    override fun onError(throwable: Throwable) {
        YLog.error(this, "onError: ", throwable)
    }

    override fun onGetDocumentError(throwable: Throwable) {
        YLog.error(this, "onGetDocumentError: ", throwable)
        ToastUtil.showMessage(this, "获取资料失败")
    }

    /**
     * Redraws every row because a refresh can change the status of any document.
     */
    override fun onRefresh() {
        adapter.notifyDataSetChanged()
    }

    override fun showDocuments(documents: List<DocumentDownloadModel>) {
        // Replaces the list reference that every adapter method reads.
        this.documents = documents
        adapter.notifyDataSetChanged()
    }

    /**
     * TextUtils.isEmpty is also true for a null URL, so documents without a URL are skipped
     * silently.
     */
    private fun download(documentDownloadModel: DocumentDownloadModel) {
        if (TextUtils.isEmpty(documentDownloadModel.document.getDocumentUrl())) {
            return
        }
        // The target is the last URL segment under tikuapp/material on external storage; for
        // example, a URL ending in /files/notes.pdf maps to <external>/tikuapp/material/notes.pdf,
        // so two documents with the same file name share one path.
        val file = File(
            Environment.getExternalStorageDirectory(), "/tikuapp/material/"
                    + FilenameUtils.getName(documentDownloadModel.document.getDocumentUrl())
        )
        val downloadId:Long
        if (file.exists()){
            // Already on disk: register it as a finished download instead of fetching it again
            downloadId = downloadManager.addCompletedDownload(documentDownloadModel.document.getDocumentName(),
                documentDownloadModel.document.getDocumentName(), false, "application/pdf", file.absolutePath, documentDownloadModel.document.getDocumentSize(), false)
        }else{
            // A new download is written straight to that file, hidden from notifications and from
            // the Downloads UI, and allowed on metered and roaming networks.
            downloadId = downloadManager.enqueue(
                DownloadManager.Request(Uri.parse(documentDownloadModel.document.getDocumentUrl()))
                    .setTitle(documentDownloadModel.document.getDocumentName())
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                    .setDestinationUri(Uri.fromFile(file))
                    .setVisibleInDownloadsUi(false)
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
            )
        }
        // The id is kept on the model so that bind can show progress and delete can remove it. The
        // DownloadFile row maps the id to its URL. The refresh then asks the presenter to update
        // statuses for this id.
        documentDownloadModel.downloadId = downloadId
        val downloadFile = DownloadFile()
        downloadFile.setDownloadId(downloadId)
        downloadFile.setFileUrl(documentDownloadModel.document.getDocumentUrl())
        TikuApp.getDbProxy().getDownloadFileDao().insert(downloadFile)
        documents?.let { presenter.refresh(it, downloadId) }
    }

    /**
     * Rows come from the outer documents list. The base class supplies edit mode, the selection
     * array mSelectArray, its LiveData mLiveData, and the swipe manager mItemManger.
     */
    inner class DocumentsAdapter : RecyclerEditableSwipeListAdapter<DocumentsAdapter.DocumentViewHolder>() {

        override fun getEditCount(): Int {
            return editableCount()
        }

        override fun selectAll() {
            for (i in 0 until itemCount) {
                // Only rows whose canDownload is true are marked. When documents is null,
                // itemCount is 0 and the loop never reaches the !! check.
                if (documents?.get(i)?.canDownload()!!) {
                    mSelectArray.put(i, i)
                }
            }
            mLiveData.setValue(mSelectArray)
        }

        fun editableCount():Int{
            // For example, 5 documents of which 3 report canDownload give 3; a null list gives 0.
            return documents?.filter { return@filter it.canDownload()}?.size ?: 0

        }

        override fun getSwipeLayoutResourceId(position: Int): Int {
            // The base adapter's swipe manager uses this id to find each row's swipe layout.
            return R.id.swipe_layout
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
            val binding = MaterialItemDocumentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DocumentViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return documents?.size ?: 0
        }

        override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
            documents?.get(position)?.let { holder.bind(it, position) }
        }

        inner class DocumentViewHolder(private val binding: MaterialItemDocumentBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * Listeners are attached once per holder. Because holders are recycled, each listener
             * reads row data from tags that bind sets on every bind.
             */
            init {

                binding.downloadSee.visibility = View.VISIBLE
                binding.downloadSee.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // In edit mode this button ignores taps. Otherwise it starts a download
                        // when canDownload is true and opens the local file in the PDF viewer when
                        // it is false.
                        if (!isEditMode()) {
                            val documentDownloadModel = v?.tag as DocumentDownloadModel
                            if (documentDownloadModel.canDownload()) {
                                download(documentDownloadModel)
                            } else {
                                PdfViewActivity.start(v!!.context, documentDownloadModel.fileLocalPath, documentDownloadModel.document.getDocumentName(), false)
                            }
                        }
                    }
                })
                binding.checkBox.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                        // Checking adds the position and unchecking removes it if present.
                        // LiveData is set every time, so the batch bar always reflects the current
                        // count.
                        val position = buttonView?.getTag(R.id.tag_position) as Int?
                        if (position != null) {
                            if (isChecked) {
                                mSelectArray.put(position, position)
                            } else {
                                val index = mSelectArray.indexOfKey(position)
                                if (index > -1) {
                                    mSelectArray.removeAt(index)
                                }
                            }
                            mLiveData.setValue(mSelectArray)
                        }
                    }
                });
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val documentDownloadModel = v?.tag as DocumentDownloadModel
                        // A row tap toggles the checkbox only in edit mode and only for
                        // downloadable rows, and the change reaches the selection through the
                        // checkbox listener above.
                        if (mEditMode && documentDownloadModel.canDownload()) {
                            binding.checkBox.toggle()
                        }
                    }
                })
                binding.delete.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val position = v?.tag as Int
                        val documentDownloadModel = documents?.get(position)
                        // The open swipe layout is released before the data changes, and all items
                        // are closed after the row is redrawn.
                        mItemManger.removeShownLayouts(binding.swipeLayout)
                        if (documentDownloadModel != null) {
                            downloadManager.remove(documentDownloadModel.downloadId)
                            val downloadFileDao = TikuApp.getDbProxy().getDownloadFileDao()
                            val queryBuilder = downloadFileDao.queryBuilder()
                            queryBuilder.where(DownloadFileDao.Properties.DownloadId.eq(documentDownloadModel.downloadId))
                            val list = queryBuilder.list()
                            if (!list.isEmpty()) {
                                val downloadFile = list.get(0)
                                // Only the first DownloadFile row stored with this id is deleted.
                                downloadFileDao.deleteByKey(downloadFile.getId())
                            }

                            val parse = Uri.parse(documentDownloadModel.fileLocalPath)
                            val file = File(parse.path)
                            FileUtils.deleteQuietly(file)
                            // Resetting id, status and path makes bind fall into its "not
                            // downloaded" branch and show "下载" again.
                            documentDownloadModel.downloadId = -1
                            documentDownloadModel.status = -1
                            documentDownloadModel.fileLocalPath = null
                        }
                        notifyItemChanged(position)

                        mItemManger.closeAllItems()
                    }
                })
            }

            public fun bind(documentDownloadModel: DocumentDownloadModel, position: Int) {

                binding.title.text = documentDownloadModel.document.getDocumentName()
                binding.size.text = Formatter.formatShortFileSize(
                    itemView.context,
                    documentDownloadModel.document.getDocumentSize()
                )
                // In edit mode, downloadable rows show the checkbox and the others keep its space
                // as INVISIBLE so the rows stay aligned; outside edit mode the checkbox is GONE.
                if (isEditMode()) {
                    if (documentDownloadModel.canDownload()) {
                        binding.checkBox.visibility = View.VISIBLE
                    } else {
                        binding.checkBox.visibility = View.INVISIBLE
                    }
                } else {
                    binding.checkBox.visibility = View.GONE
                }
                // Swipe is off by default and turned on below only for successful downloads
                // outside edit mode, so only finished files can be swiped to delete.
                binding.swipeLayout.isSwipeEnabled = false
                // An id of 0 or less means the document was never downloaded or was deleted (-1).
                // Statuses other than running or successful, such as pending, paused or failed,
                // fall into the else branch and show "下载".
                if (documentDownloadModel.downloadId > 0) {
                    when (documentDownloadModel.status) {
                        DownloadManager.STATUS_RUNNING -> {
                            binding.downloadSee.text = "下载中"
                            binding.downloadSee.setBackgroundResource(R.drawable.material_bg_document_status_downloading)
                            binding.downloadSee.setTextColor(Color.WHITE)
                        }
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            binding.downloadSee.text = "查看"
                            binding.downloadSee.setBackgroundResource(R.drawable.material_bg_document_status_see)
                            binding.swipeLayout.isSwipeEnabled = !isEditMode()
                            binding.downloadSee.setTextColor(Color.WHITE)
                        }
                        else -> {
                            binding.downloadSee.text = "下载"
                            binding.downloadSee.setBackgroundResource(R.drawable.material_bg_document_status_download)
                            binding.downloadSee.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    R.color.theme_primary_color
                                )
                            )
                        }
                    }
                } else {
                    binding.downloadSee.text = "下载"
                    binding.downloadSee.setBackgroundResource(R.drawable.material_bg_document_status_download)
                    binding.downloadSee.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.theme_primary_color
                        )
                    )
                }
                binding.downloadSee.setTag(documentDownloadModel)
                itemView.setTag(documentDownloadModel)
                // The position tag is set before isChecked, because setting isChecked can fire the
                // checkbox listener, which must read this row's position; it then writes a state
                // that matches isSelected.
                binding.checkBox.setTag(R.id.tag_position, position)
                val selected = isSelected(position)
                binding.checkBox.isChecked =  selected
                binding.delete.setTag(position)

                // Position 0 is checked first, so a single-row list gets only the top card
                // background.
                if (position == 0) {
                    itemView.setBackgroundResource(R.drawable.bg_card_top)
                } else if (position == itemCount - 1) {
                    itemView.setBackgroundResource(R.drawable.bg_card_bottom)
                } else {
                    itemView.setBackgroundColor(Color.WHITE)
                }
            }
        }

    }

    private fun toggleEditMode() {
        // The flag is read before it is flipped. Leaving edit mode clears the selection, and the
        // full redraw updates checkbox visibility and swipe enabling on every row.
        if (adapter.isEditMode()) {
            adapter.unSelectAll()
            binding.titleBar.setRightText("批量下载")
            binding.gOption.visibility = View.GONE
        } else {
            binding.titleBar.setRightText("完成")
            binding.gOption.visibility = View.VISIBLE
        }
        adapter.setEditMode(!adapter.isEditMode())
        adapter.notifyDataSetChanged()
    }

    companion object {
        /**
         * Puts the package id under "pid", which onCreate reads to load the documents.
         */
        fun start(context: Context, pid: Long) {
            val intent = Intent(context, MaterialPackageDetailActivity::class.java)
            intent.putExtra("pid", pid)
            context.startActivity(intent)

        }
    }
}
