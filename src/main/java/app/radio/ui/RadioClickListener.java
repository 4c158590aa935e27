package app.radio.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import android.support.v4.media.session.MediaControllerCompat;

import app.radio.PagePosition;
import app.radio.RadioSection;
import viewmodel.RadioViewModel;

/**
 * The radio screen's buttons; kind 0 close, 1 table of contents, 2 play or pause, 3 next article,
 * 4 previous article, 5 forward 15 seconds, 6 back 15 seconds, 7 speed.
 */
public final class RadioClickListener implements View.OnClickListener {
    public final RadioListenController controller;
    public final int kind;

    public RadioClickListener(RadioListenController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            controller.finish();
            return;
        }
        RadioViewModel viewModel = controller.viewModel;
        if (viewModel == null) {
            return;
        }
        PagePosition position = viewModel.pagePosition;
        MediaControllerCompat.TransportControls controls = viewModel.getTransportControls();
        switch (kind) {
            case 1:
                showSections(view.getContext(), viewModel);
                return;
            case 2:
                viewModel.togglePlay();
                return;
            case 3:
                if (position != null) {
                    position.next();
                }
                return;
            case 4:
                if (position != null) {
                    position.previous();
                }
                return;
            case 5:
                if (controls != null) {
                    controls.fastForward();
                }
                return;
            case 6:
                if (controls != null) {
                    controls.rewind();
                }
                return;
            default:
                viewModel.nextSpeed();
        }
    }

    /** Lists the sections; the one picked plays from its first article. */
    public static void showSections(Context context, RadioViewModel viewModel) {
        List<RadioSection> sections = viewModel.sectionsData.getValue();
        PagePosition position = viewModel.pagePosition;
        if (sections == null || position == null) {
            return;
        }
        CharSequence[] titles = new CharSequence[sections.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = sections.get(i).title;
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(titles, position.getSectionIndex(), (dialog, which) -> {
                    dialog.dismiss();
                    position.selectSection(which);
                })
                .show();
    }
}
