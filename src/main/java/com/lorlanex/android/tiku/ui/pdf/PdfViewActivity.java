/*
 * Shows a local PDF file full screen, reopens it at the page last saved for its file name, and
 * lets the user share it. onCreate reads the path, name and share flag from the intent extras that
 * start() puts there, restores currentPage from preferences, then loadPdf hands the file to the
 * PDF view with this activity registered as the page-change, load and page-error listener.
 * onPageChanged keeps currentPage up to date, and onDestroy writes it back under the same
 * file-name key. Taps fall into left, middle and right zones, which page back, toggle the title
 * bar or page forward. The title bar's right button builds a share chooser limited to a few fixed
 * target activities.
 */
package com.lorlanex.android.tiku.ui.pdf;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.android.tiku.chengrengaokao.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.lorlanex.android.platform.utils.DisplayUtils;
import com.lorlanex.android.platform.utils.ToastUtil;
import com.lorlanex.android.platform.widgets.TitleBar;
import com.lorlanex.android.tiku.common.base.BaseActivity;
import com.lorlanex.android.tiku.storage.sp.EduPrefStore;
import com.shockwave.pdfium.PdfDocument;
import com.yy.android.educommon.log.YLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PdfViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener {

    private PDFView pdfView;
    /**
     * Zero-based page to open at and, once onPageChanged has run, the page that gets persisted.
     */
    private int currentPage;
    private TitleBar titleBar;
    /**
     * Only hides the title bar's right button in onCreate; setupShareButton still attaches the
     * share listener either way.
     */
    private boolean canShare;
    /**
     * Serves both as the title and as the preferences key for the saved page, so two files with
     * the same name share one saved position.
     */
    private String fileName;

    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // Devices without a notch draw the layout under a transparent status bar. Notched devices
        // on API 23+ clear all system UI flags instead, so the layout no longer extends under the
        // bar, and get a black status bar.
        if (!DisplayUtils.hasNotch(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(0);
                getWindow().setStatusBarColor(Color.BLACK);//设置为黑色
            }
        }
        titleBar = findViewById(R.id.title_bar);
        pdfView = findViewById(R.id.pdfView);
        String filePath = getIntent().getStringExtra(EXTRA_FILE_PATH);
        fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
        canShare = getIntent().getBooleanExtra(EXTRA_CAN_SHARE, false);
        if (!canShare) {
            titleBar.setRightVisibility(View.GONE);
        }
        // Must run before loadPdf, which passes currentPage into the configurator as it builds it.
        currentPage = EduPrefStore.getPdfReadPage(this, fileName);
        titleBar.setTitle(fileName);
        // An empty or null path only shows a toast; the share button below is still set up with
        // that same path.
        if (!TextUtils.isEmpty(filePath)) {
            loadPdf(filePath);
        } else {
            ToastUtil.showMessage(getApplicationContext(), "pdf文件路径异常！");
        }
        setupShareButton(filePath);
        // Hides the title bar one second after creation using INVISIBLE, while setTitleBarVisible
        // uses GONE. The tap handler only checks for VISIBLE, so it treats both states as hidden.
        titleBar.postDelayed(() -> titleBar.setVisibility(View.INVISIBLE), 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saved after super.onDestroy and keyed by fileName, so the next open of a file with the
        // same name resumes at this page.
        EduPrefStore.savePdfReadPage(this, fileName, currentPage);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    @Override
    public void onPageError(int page, Throwable t) {
        ToastUtil.showMessage(getApplicationContext(), "pdf文件解析失败！");
    }

    private static final String EXTRA_FILE_PATH = "extra_file_path";
    private static final String EXTRA_FILE_NAME = "extra_file_name";
    private static final String EXTRA_CAN_SHARE = "extra_can_share";

    public static void start(Context context, String filePath, String fileName, boolean canShare) {
        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        intent.putExtra(EXTRA_CAN_SHARE, canShare);
        context.startActivity(intent);
    }

    /**
     * Splits the screen width into three zones around its centre, with a half-width of one sixth
     * of the screen. On a 1080 px wide screen the radius is 180, so rawX up to 360 jumps back one
     * page, rawX of 720 or more jumps forward one page, and anything in between toggles the title
     * bar. Only ACTION_DOWN is acted on, and side taps also hide a visible title bar.
     */
    private OnTapListener tapListener = new OnTapListener() {

        @Override
        public boolean onTap(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                int position = DisplayUtils.getScreenWidth(getApplicationContext());
                int radius = position / 6;
                if (e.getRawX() <= position / 2 - radius) {
                    pdfView.jumpTo(pdfView.getCurrentPage() - 1, true);
                    if (titleBar.getVisibility() == View.VISIBLE) {
                        setTitleBarVisible(false);
                    }
                } else if (e.getRawX() >= position / 2 + radius) {
                    pdfView.jumpTo(pdfView.getCurrentPage() + 1, true);
                    if (titleBar.getVisibility() == View.VISIBLE) {
                        setTitleBarVisible(false);
                    }
                } else {
                    if (titleBar.getVisibility() == View.VISIBLE) {
                        setTitleBarVisible(false);
                    } else {
                        setTitleBarVisible(true);
                    }
                }
            }
            // Returns false for every tap, including handled ones, so the tap is reported to the
            // PDF view as not consumed.
            return false;
        }
    };

    /**
     * Applies the visibility after a 500 ms delay rather than at once. Because the tap handler
     * reads the current visibility, two taps inside that window both see the old state and post
     * the same change.
     */
    private void setTitleBarVisible(final boolean isVisible) {
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }, 500);
    }

    private void loadPdf(String filePath) {
        if (filePath.startsWith("file://")) {
            filePath = Uri.parse(filePath).getPath();
        }
        File file = new File(filePath);
        // A missing file only shows a toast. The view then stays empty, and currentPage keeps its
        // restored value, which is saved back unchanged on destroy.
        if (!file.exists()) {
            ToastUtil.showMessage(getApplicationContext(), "pdf文件不存在，读取失败！");
            return;
        }
        // Registers this activity for page changes, load completion and page errors, and adds a
        // scroll handle, fit policy BOTH and the tap listener. Nothing is rendered until load()
        // runs at the end.
        PDFView.Configurator configurator = pdfView.fromFile(file);
        configurator.a(currentPage);
        configurator.onPageChange(this);
        configurator.a(false);
        configurator.onLoad(this);
        DefaultScrollHandle scrollHandle = new DefaultScrollHandle(this);
        configurator.scrollHandle(scrollHandle);
        configurator.b(0);
        configurator.onPageError(this);
        configurator.pageFitPolicy(FitPolicy.BOTH);
        configurator.b(true);
        configurator.c(true);
        configurator.onTap(tapListener);
        configurator.load();
    }

    /**
     * Fallback share path, used when createShareChooser throws. It sends a file Uri typed
     * application/pdf and keeps only resolved activities whose package name contains a fixed
     * substring and whose class is one of two fixed names.
     */
    private void sharePdfFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showMessage(getApplicationContext(), "文件路径异常！");
            return;
        }
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getDeclaredMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                YLog.error("file provider error", e);
            }
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        Uri fileUri = Uri.fromFile(file);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setDataAndType(fileUri, "application/pdf");
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        List<Intent> targetShareIntents=new ArrayList<Intent>();
        for (ResolveInfo resInfo : resInfos) {
            if ((resInfo.activityInfo.packageName.toLowerCase().contains("tencent") &&
                    ("com.tencent.mm.ui.tools.ShareImgUI".equals(resInfo.activityInfo.name) ||
                            "com.tencent.mobileqq.activity.JumpActivity".equals(resInfo.activityInfo.name)))) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.setDataAndType(fileUri, "application/pdf");
                intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                targetShareIntents.add(intent);
            }
        }
        // The first matching target becomes the chooser's main intent and the rest go into
        // EXTRA_INITIAL_INTENTS. With no match the user only gets a toast and nothing is started.
        if (targetShareIntents.size() > 0) {
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "分享文件至");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    targetShareIntents.toArray(new Parcelable[0]));
            startActivity(chooserIntent);
        } else {
            ToastUtil.showMessage(getApplicationContext(), "目前尚未安装QQ与微信，暂不支持其他应用分享！");
        }
    }

    /**
     * Both share paths receive the filePath captured in onCreate. ActivityNotFoundException shows
     * its text as a toast. Any other exception, including the one createShareChooser raises when
     * no target matches, is logged, and sharePdfFile is tried instead, which repeats the same
     * filtering.
     */
    private void setupShareButton(final String filePath) {
        titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onRightClick(View view, TitleBar titleBar) {
                try {
                    Intent shareIntent = createShareChooser(filePath, false);
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showMessage(getApplication(), e.toString());
                } catch (Exception e) {
                    YLog.error(this, e);
                    sharePdfFile(filePath);
                }
            }
        });
    }

    /**
     * Builds one base intent to query the package manager, then a fresh intent per matching
     * activity with its class name set. The isFilePath flag is passed through to
     * createShareIntent, and setupShareButton passes false.
     */
    private Intent createShareChooser(String filePath, boolean isFilePath) {
        Intent shareIntent = createShareIntent(filePath, isFilePath);
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
        List<Intent> targetShareIntents = new ArrayList<>();
        for (ResolveInfo resInfo : resInfos) {
            if ((resInfo.activityInfo.packageName.toLowerCase().contains("tencent") &&
                    ("com.tencent.mm.ui.tools.ShareImgUI".equals(resInfo.activityInfo.name) ||
                            "com.tencent.mobileqq.activity.JumpActivity".equals(resInfo.activityInfo.name)))) {
                Intent intent = createShareIntent(filePath, isFilePath);
                intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name);
                targetShareIntents.add(intent);
            }
        }
        // remove(0) throws IndexOutOfBoundsException when no activity matched; that exception
        // reaches the catch in setupShareButton, which falls back to sharePdfFile.
        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "分享文件至");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                targetShareIntents.toArray(new Parcelable[0]));
        return chooserIntent;
    }

    /**
     * With isFilePath true, the path is URI-decoded and served through a FileProvider whose
     * authority is the package name plus ".provider", and the receiver is granted read permission.
     * With false, a plain file Uri is used and no permission flag is added.
     */
    private Intent createShareIntent(String filePath, boolean isFilePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (isFilePath) {
            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(),
                    getApplicationContext().getPackageName() + ".provider",
                    new File(Uri.decode(filePath)));
            shareIntent.setDataAndType(fileUri, "application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri fileUri = Uri.fromFile(new File(filePath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setDataAndType(fileUri, "application/pdf");
        }
        return shareIntent;
    }
}
