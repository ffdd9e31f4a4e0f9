/*
 * Shows a translucent dialog with a page seek bar for jumping to a question, and reports the
 * chosen page through PageSeekListener. Callers build the arguments with newArguments and set them
 * before showing the dialog; createDialog reads the question count, the current index and a
 * horizontal position from them. The background view found in createDialog is themed when the
 * dialog is created and again in onActivityCreated. The remaining overrides call the superclass
 * and then report the lifecycle event to the analytics helper.
 */
package com.lorlanex.android.tiku.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.tiku.chengrengaokao.R;
import com.lorlanex.android.tiku.common.ui.question.DialogTopLine;
import com.lorlanex.android.tiku.common.ui.question.PageSeekBar;
import com.lorlanex.android.tiku.theme.IThemable;
import com.lorlanex.android.tiku.theme.ThemePlugin;
import com.lorlanex.android.tiku.theme.ThemeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressLint({"InflateParams"})
public class PageSeekDialogFragment extends DialogFragment implements IThemable {
    private View bgView;
    // Current question index, passed to the seek bar together with questionCount when it renders.
    private int arrayIndex;
    private PageSeekListener seekListener;
    private DialogTopLine topLine;
    private PageSeekBar seekBar;
    private int questionCount;

    @Override // com.lorlanex.android.tiku.theme.IThemable
    public boolean isThemeEnable() {
        return true;
    }

    public interface PageSeekListener {
        void onSeekTo(int i);
    }

    @Override // com.lorlanex.android.tiku.theme.IThemable
    public void applyTheme() {
        getThemePlugin().applyBackground(this.bgView, R.color.common_white);
    }

    @Override // com.lorlanex.android.tiku.theme.IThemable
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        applyTheme();
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        // createDialog must run before the theme is applied, because applyTheme needs the bgView
        // it assigns. The window background is then made fully transparent (color 0).
        Dialog createDialog = createDialog(bundle);
        createDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // isThemeEnable always returns true here, and passing true skips
        // ThemeUtils.applyDialogTheme, so only the white background is applied.
        applyThemeIfEnabled(true);
        return createDialog;
    }

    // When z is false, the activity's dialog theme is applied to the current dialog first; in both
    // cases the background view is themed afterwards.
    private void applyThemeToDialog(boolean z) {
        if (!z) {
            ThemeUtils.applyDialogTheme(getActivity(), getDialog());
        }
        applyTheme();
    }

    private void applyThemeIfEnabled(boolean z) {
        if (isThemeEnable()) {
            applyThemeToDialog(z);
        }
    }

    // Subclasses can override this to change the dialog style; the default is a translucent theme
    // with no title bar.
    protected int getDialogStyle() {
        return android.R.style.Theme_Translucent_NoTitleBar;
    }

    protected Dialog createDialog(Bundle bundle) {
        final Dialog dialog = new Dialog(getActivity(), getDialogStyle());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_page_seek, null);
        dialog.setContentView(inflate);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Tapping the root container cancels the dialog too, in addition to cancelling on an
        // outside touch.
        inflate.findViewById(R.id.container_root).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @SensorsDataInstrumented
            public void onClick(View view) {
                dialog.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.bgView = inflate.findViewById(R.id.view_bg);
        PageSeekBar pageSeekBar = (PageSeekBar) inflate.findViewById(R.id.page_seek_bar);
        this.seekBar = pageSeekBar;
        pageSeekBar.setOnPageChangeListener(new PageSeekBar.OnPageChangeListener() {
            @Override // com.lorlanex.android.tiku.common.ui.question.PageSeekBar.OnPageChangeListener
            public void onPageChange(int i) {
                // The listener is read on every change, so it may be set before or after the
                // dialog is shown; changes made with no listener set are ignored.
                if (PageSeekDialogFragment.this.seekListener != null) {
                    PageSeekDialogFragment.this.seekListener.onSeekTo(i);
                }
            }
        });
        this.topLine = (DialogTopLine) inflate.findViewById(R.id.dialog_top_line);
        // getArguments must be non-null here. Missing keys fall back to one question, index zero
        // and position zero.
        this.questionCount = getArguments().getInt("questionCount", 1);
        this.arrayIndex = getArguments().getInt("arrayIndex", 0);
        int i = getArguments().getInt("position_x", 0);
        // Hands the caller's x position to the top line.
        this.topLine.renderCenter(i);
        // render once the seek bar has been laid out
        this.seekBar.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                PageSeekDialogFragment.this.seekBar.render(PageSeekDialogFragment.this.arrayIndex, PageSeekDialogFragment.this.questionCount);
            }
        });
        return dialog;
    }

    // Arguments come in the order questionCount, arrayIndex, position_x, and the keys must match
    // the ones createDialog reads.
    public static Bundle newArguments(int i, int i2, int i3) {
        Bundle bundle = new Bundle();
        bundle.putInt("questionCount", i);
        bundle.putInt("arrayIndex", i2);
        bundle.putInt("position_x", i3);
        return bundle;
    }

    public void setPageSeekListener(PageSeekListener pageSeekListener) {
        this.seekListener = pageSeekListener;
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, z);
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, z);
    }
}
