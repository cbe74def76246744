/*
 * Shows a two-column grid of templates for one title and sends a tapped template, along with a
 * picked photo, to the cutout page. The first time the fragment becomes visible, it builds the
 * grid and adapter, loads the first page and then attaches the listeners, in that order.
 * mTemplateInfos is the one list behind the adapter: refresh replaces its contents and load-more
 * appends to it. A tap stores the template in mTemplateInfo. The storage-permission check then
 * leads either to the gallery, to a permission request, or to a dialog pointing at system
 * settings, and the gallery result reads mTemplateInfo back.
 */
package com.jl.module_camera

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jl.module_camera.component.PermissionsTipsDialog
import com.jl.module_camera.core.CameraApi
import com.jl.module_camera.core.data.template.TemplateInfo
import com.jl.module_camera.core.data.template.TitleInfo
import com.jl.module_camera.utils.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.dialog.PictureCustomDialog
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.permissions.PermissionChecker
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zm.common.BaseFragment
import com.zm.common.extensions.load
import com.zm.common.router.KueRouter
import com.zm.common.utils.LogUtils
import com.zm.common.utils.ScreenUtils
import com.zm.common.utils.ToastUtils
import configs.Constants
import datareport.BigDataReportV2Help

/**
 * Lists the templates for one title. Nothing loads until the fragment is first visible, so views
 * and data are built lazily, once per instance. The title is kept in the arguments, so a fragment
 * that the system re-creates through the no-argument constructor reads it back in onCreate.
 */
class HomeListFragment(titleInfo: TitleInfo = TitleInfo()) : BaseFragment() {
    /**
     * Set from the constructor, then overwritten in onCreate from the arguments, so a re-created
     * fragment still gets the title it was built with.
     */
    var mTitleInfo: TitleInfo
    /**
     * Last tapped template, set by the item click. The gallery callbacks dereference it with !!,
     * so a picture result is expected only after a tap.
     */
    private var mTemplateInfo: TemplateInfo? = null
    /**
     * Both refreshData and loadMore hand this same list to the adapter, so clearing or appending
     * here is what the grid shows after notifyDataSetChanged.
     */
    private val mTemplateInfos: MutableList<TemplateInfo> = ArrayList()
    lateinit var mListTemplateAdapter: HomeTemplateAdapter

    /**
     * False until the first permission result arrives. After that, addPic shows the go-to-settings
     * dialog instead of requesting permissions again.
     */
    var isEnterSetting = false
    /**
     * Shown just before the permission request and dismissed when its result comes back.
     */
    var permissionsTipsDialog: PermissionsTipsDialog? = null

    init {
        mTitleInfo = titleInfo
        // Stored as a Serializable under "titleInfo", the key onCreate reads back, so both sides
        // must change together.
        arguments = Bundle().apply { putSerializable("titleInfo", titleInfo) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment built without going through this constructor still gets a default TitleInfo
        // in its arguments from init, so this cast has a value to read.
        mTitleInfo = requireArguments().getSerializable("titleInfo") as TitleInfo
    }

    class HomeTemplateAdapter : BaseQuickAdapter<TemplateInfo, BaseViewHolder> {
        constructor(layoutResId: Int) : super(layoutResId) {
        }

        /**
         * Every visibility is set in both branches, because view holders are reused and a recycled
         * first-row holder would otherwise keep its card and animation visible.
         */
        override fun convert(helper: BaseViewHolder, item: TemplateInfo) {
            val cardView = helper.getView<CardView>(R.id.card_view)
            val lottieAnimationView = helper.getView<LottieAnimationView>(R.id.lottieView_template)
            // The card and Lottie view appear only for the item at adapter position 0, and only
            // when that item's title equals this literal. Every other item hides them.
            if ("精选" == item.title && helper.layoutPosition == 0) {
                Log.e("---------->", "---------->加载lottie")
                cardView.visibility = View.VISIBLE
                lottieAnimationView.visibility = View.VISIBLE
            } else {
                cardView.visibility = View.GONE
                lottieAnimationView.visibility = View.GONE
            }
            helper.getView<ImageView>(R.id.img_template)
                .load(item.resultUrl)
            LogUtils.tag("homeList").d(item.resultUrl)
            helper.setText(R.id.tv_title, item.templateName)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_list, container, false)
    }

    /**
     * initView must run before the other two, since both use the lateinit adapter it creates.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
            .apply {
                setRefreshHeader(ClassicsHeader(requireContext()))
                setRefreshFooter(ClassicsFooter(requireContext()))
                // A pull-down reloads from the start and a pull-up appends. Each handler ends the
                // matching indicator itself.
                setOnRefreshListener {
                    refreshData()
                }
                setOnLoadMoreListener {
                    loadMore()
                }
            }

        mListTemplateAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
            ) {
                // Must be stored before addPic, because the gallery result routes with this
                // template.
                mTemplateInfo = mListTemplateAdapter.getItem(position)
                BigDataReportV2Help.reportHomePage(
                    "c",
                    "4", mTemplateInfo?.title ?: "", mTemplateInfo?.subTitle ?: "",
                    mTemplateInfo?.templateName ?: ""
                )
                // The first grid item is gated by VIP status: non-VIP users go to the VIP page
                // with source 3 instead of the picker. Any other position opens the picker
                // directly.
                if (position == 0) {
                    if (Constants.isVip()) {
                        addPic()
                    } else {
                        KueRouter.push("/ycxj_mine/vip", mapOf("source" to 3))
                    }
                } else {
                    addPic()
                }
            }
        })
    }

    private fun initData() {
        refreshData()
    }

    /**
     * Loads a page of 10 with the flag true, replaces the list contents, redraws the grid and
     * stops the refresh indicator.
     */
    private fun refreshData() {
        LogUtils.tag("homeList").d("refresh")
        mTemplateInfos.clear()
        mTemplateInfos.addAll(CameraApi.loadMainDataWhitPageSize(mTitleInfo, 10, true))
        mListTemplateAdapter.setNewData(mTemplateInfos)
        mListTemplateAdapter.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
    }

    /**
     * Requests the next 10 with the flag false. A null result appends nothing, but the loading
     * indicator is still finished and the grid still redrawn.
     */
    private fun loadMore() {
        val arrayList = mutableListOf<TemplateInfo>()
        val loadMainData: ArrayList<TemplateInfo>? =
            CameraApi.loadMainDataWhitPageSize(mTitleInfo, 10, false)
        // Both branches call finishLoadMore, so the footer never stays spinning, whether or not
        // data came back.
        if (loadMainData == null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .finishLoadMore()
        } else {
            arrayList.addAll(loadMainData)
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
                .finishLoadMore()
        }
        LogUtils.tag("homeList").d("loadMore")
        mTemplateInfos.addAll(arrayList)
        mListTemplateAdapter.setNewData(mTemplateInfos)
        mListTemplateAdapter.notifyDataSetChanged()
    }

    private fun initView() {
        mListTemplateAdapter = HomeTemplateAdapter(R.layout.item_template_view)
        requireView().findViewById<RecyclerView>(R.id.rv_template_gallery).apply {
            // Two columns with 10 dp spacing. The trailing false passes no edge spacing to the
            // decoration.
            layoutManager = GridLayoutManager(context, 2)
            adapter = mListTemplateAdapter
            addItemDecoration(
                GridSpacingItemDecoration(
                    2, ScreenUtils.dpToPxInt(10f),
                    false
                )
            )
        }
    }


    /**
     * 选择图片
     */
    private fun addPic() {
        // The gallery opens only when both read and write storage are granted. If either is
        // missing, the user is sent to the permission flow.
        if (!PermissionChecker
                .checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
            || !PermissionChecker
                .checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
        ) {
            // Once a permission result has come back, a second missing-permission tap shows the
            // settings dialog instead of asking again.
            if (isEnterSetting) {
                showPermissionsDialog(getString(com.luck.picture.lib.R.string.picture_jurisdiction))
            } else {
                getPermissions(1000)
            }
        } else {
            // Opens the picker for a single, compressed image. The callback below then routes with
            // the compressed file path.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .isCompress(true)
                .isWeChatStyle(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(medias: MutableList<LocalMedia>) {
                        BigDataReportV2Help.reportFive(
                            "mt_pic",
                            "c",
                            "3"
                        )
                        // An empty selection does nothing. Otherwise only the first item's
                        // compressPath is used.
                        if (medias.size > 0) {
                            val path = medias[0].compressPath
                            LogUtils.tag("Path").d(path)
                            // VIP status is checked again here, so a non-VIP user who reached the
                            // picker from a non-first item is sent to the VIP page after picking.
                            if (Constants.isVip()) {
                                router.push(
                                    "/ycxj_mine/cutout_img",
                                    mapOf("templateInfo" to mTemplateInfo!!, "imgLocalPath" to path, "pageSource" to 2)
                                )
                            }else{
                                KueRouter.push("/ycxj_mine/vip", mapOf("source" to 3))
                            }
                        }
                    }

                    override fun onCancel() {

                    }

                })
            // Logged right after the picker is launched, not when a result comes back.
            BigDataReportV2Help.reportOneEvent("mt_pic","s")
        }
    }


    /**
     * 获取相机和存储权限
     */
    fun getPermissions(requestCode: Int) {
        // The tips dialog is shown before the system request, so it stays up while the system
        // prompt is open, until onRequestPermissionsResult dismisses it.
        permissionsTipsDialog = PermissionsTipsDialog(requireActivity()).apply {
            show()
        }
        // This array order matters: onRequestPermissionsResult reads index 1, which is
        // WRITE_EXTERNAL_STORAGE.
        requestPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), requestCode
        )
    }

    /**
     * Handles every request code the same way, not only the 1000 sent by addPic.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Setting this flag on any outcome means later missing-permission taps go to the settings
        // dialog.
        isEnterSetting = true
        // Wrapped so that a dismiss failure, for example once the window is gone, cannot stop the
        // rest of this handler.
        kotlin.runCatching { permissionsTipsDialog?.dismiss() }
        // Only the write-storage result decides the outcome. For instance, [granted, denied,
        // granted] shows the toast, while a missing or empty result array also falls through to
        // the toast.
        if (grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Repeats the picker setup and routing of addPic, so changes to one must be copied to
            // the other.
            PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(false)
                .isCompress(true)
                .isWeChatStyle(true)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(medias: MutableList<LocalMedia>) {
                        BigDataReportV2Help.reportFive(
                            "mt_pic",
                            "c",
                            "3"
                        )
                        if (medias.size > 0) {
                            val path = medias[0].compressPath
                            LogUtils.tag("Path").d(path)
                            if (Constants.isVip()) {
                                router.push(
                                    "/ycxj_mine/cutout_img",
                                    mapOf("templateInfo" to mTemplateInfo!!, "imgLocalPath" to path, "pageSource" to 2)
                                )
                            }else{
                                KueRouter.push("/ycxj_mine/vip", mapOf("source" to 3))
                            }
                        }
                    }

                    override fun onCancel() {

                    }

                })
            BigDataReportV2Help.reportOneEvent("mt_pic","s")
        } else {
            ToastUtils.toast("请打开存储权限")
        }
    }

    /**
     * 提示去设置中开启权限的弹窗
     * @param errorMsg 提示内容
     */
    protected fun showPermissionsDialog(errorMsg: String?) {
        // Skips the dialog entirely while the activity is finishing.
        if (!requireActivity().isFinishing) {
            val dialog = PictureCustomDialog(
                context,
                R.layout.picture_wind_base_dialog
            )
            // Not cancellable and not closed by an outside touch, so the user must tap one of the
            // two buttons.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
            val btnCommit = dialog.findViewById<Button>(R.id.btn_commit)
            btnCommit.text = getString(R.string.picture_go_setting)
            val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
            val tv_content = dialog.findViewById<TextView>(R.id.tv_content)
            tvTitle.text = getString(R.string.picture_prompt)
            tv_content.text = errorMsg
            btnCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!requireActivity().isFinishing) {
                        dialog.dismiss()
                    }
                }
            })
            btnCommit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!requireActivity().isFinishing) {
                        dialog.dismiss()
                    }
                    // The settings screen is launched even if the activity is finishing. Only the
                    // dismiss is guarded.
                    PermissionChecker.launchAppDetailsSettings(context)
                }
            })
            dialog.show()
        }
    }

}
