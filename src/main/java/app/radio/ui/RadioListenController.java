/*
 * Runs the radio listening screen. onCreateView finds the issue from its arguments, builds the
 * page preview, binds twenty view model sources to numbered RadioObserver cases, connects the
 * media session and radio events, and attaches numbered click, seek and touch listeners. User
 * input flows out to the view model as transport-control calls, page moves or session commands,
 * and state flows back through LiveData observers. The gesture, TTS and destroy paths all read the
 * viewModel field, which onCreateView sets, so they need onCreateView to have run first.
 * Text-to-speech setup is a chain of activity results that ends by forcing the English voice or
 * asking the user.
 */
package app.radio.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech.Engine;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelProvider;

import app.rx.EventBus;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.radio.ui.widget.HomeFeedRadioPagePreview;
import com.evsanor.dravino.android.radio.ui.widget.RadioPagePreview;
import com.evsanor.dravino.android.view.DotPager;

import app.articles.BaseController;

import app.ui.DialogActionListener;

import ep.odyssey.Odyssey;
import ep.odyssey.PdfDocument;

import events.RadioEvent;

import app.inject.AppComponent;
import app.inject.ComponentHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger2;

import app.common.IssueOrderHelper;

import app.radio.PagePosition;

import app.di3.AppComponent2;

import tracks.RadioTrack;

import viewmodel.RadioEventConsumer;
import viewmodel.RadioViewModel;
import viewmodel.RadioViewModelObserver;

public final class RadioListenController extends BaseController {
    /**
     * Filled in onCreateView from the app component's repository; onCreateView throws if it is
     * still null when the view model is built.
     */
    public ViewModelProvider.Factory viewModelFactory;
    /**
     * onCreateView sets this only for a found issue with a valid PDF on a device that supports
     * PDF.
     */
    public Odyssey pdfRenderer;
    /**
     * Created by onCreateView; it is the home feed variant when the arguments carry no issue
     * content id.
     */
    public RadioPagePreview previewView;
    /**
     * Looked up from the library in onCreateView, and only when an issue date argument is present.
     */
    public MyLibraryItem issue;
    /**
     * Any pending order on this helper is cancelled in onDestroy.
     */
    public IssueOrderHelper issueLoader;

    /**
     * Obtained in onCreateView from the ViewModelProvider; methods that read it before then throw
     * UninitializedPropertyAccessException.
     */
    public RadioViewModel viewModel;
    public ViewSwitcher articlePreviewSwitcher;
    public ImageView articlePreviewImage;
    public ImageView speedControl;

    public TextView toolbarTitle;
    public ImageView toolbarMasthead;
    public TextView currentPositionText;
    public DotPager dotPager;
    public SeekBar progressBar;
    public TextView playedText;

    public final Handler handler = new Handler();
    /**
     * Holds the radio event subscription from the latest onCreateView, so the next call can
     * dispose it before subscribing again.
     */
    private Disposable radioEventSubscription;
    /**
     * Formats a count of seconds as minutes and two-digit seconds: 125 gives "2:05" and 600 gives
     * "10:00". Minutes are not capped at 59, so 3725 gives "62:05".
     */
    public final String formatTime(int time) {
        int mins = time / 60;
        int secs = time % 60;
        return secs < 10 ? mins + ":0" + secs : mins + ":" + secs;
    }

    public RadioListenController(Bundle args) {
        super(args);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes TTS results by request code and ignores any other code. The check-data step
        // starts another activity, whose result comes back here under the finished code.
        switch (requestCode) {
            case REQUEST_CODE_TTS_INSTALL_ENGLISH: {
                sendForceEnglishCommand();
                break;
            }
            case REQUEST_CODE_TTS_CHECK_DATA_INSTALL: {
                try {
                    // If the check activity cannot start, the exception is only printed and the
                    // chain stops here.
                    startActivityForResult(new Intent(Engine.ACTION_CHECK_TTS_DATA), REQUEST_CODE_TTS_CHECK_DATA_FINISHED);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                break;
            }
            case REQUEST_CODE_TTS_CHECK_DATA_FINISHED: {
                // A passing voice data check forces English at once. Any other result asks the
                // user, with TtsPromptAction case 0 on OK, case 1 on cancel, and no neutral button
                // text.
                if (resultCode == Engine.CHECK_VOICE_DATA_PASS) {
                    sendForceEnglishCommand();
                } else {
                    showConfirmDialog(getString(R.string.tts_not_installed),
                            getString(R.string.btn_ok), null, new TtsPromptAction(this, 0), new TtsPromptAction(this, 1), null);
                }

                break;
            }
        }
    }

    /**
     * The install activity's result returns to onActivityResult under the given request code.
     * prepareTtsInstall runs before the activity starts, so it has already run even when no
     * activity can handle the intent.
     */
    public final void launchTtsInstall(int request) {
        Intent checkIntent = new Intent();
        checkIntent.setAction(Engine.ACTION_INSTALL_TTS_DATA);
        try {
            RadioViewModel model = viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            model.prepareTtsInstall();
            startActivityForResult(checkIntent, request);
        } catch (ActivityNotFoundException e) {
            Logger2.error("RadioViewController", e);
            View view = this.getView();
            if (view != null) {
                Context context = view.getContext();
                if (context != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.error_dialog_title);
                    builder.setMessage(R.string.error_tts_not_supported);
                    builder.setCancelable(false);
                    builder.setNegativeButton(getString(R.string.btn_cancel), new DialogActionListener(this));
                    builder.show();
                }
            }
        }
    }

    /** Reads the articles with the English voice, whatever their language. */
    public final void useEnglishTts() {
        sendForceEnglishCommand();
    }

    /**
     * Sends the command with an empty bundle through the view model's session connection; each
     * English TTS path in onActivityResult ends here.
     */
    public final void sendForceEnglishCommand() {
        RadioViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        Bundle bundle = new Bundle();
        model.sessionConnection.sendCommand("COMMAND_TTS_FORCE_ENGLISH", bundle);
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void setupGestures(RadioTrack nextTrack) {
        Activity activity = getActivity();
        boolean hasNextIssue = nextTrack == RadioTrack.ISSUE;
        Function0<Unit> onNextIssue = () -> {
            RadioViewModel model = viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            MediaControllerCompat.TransportControls controls = model.getTransportControls();
            // Missing transport controls, or a missing page position in the article callbacks,
            // turn a swipe into a no-op.
            if (controls != null) controls.skipToNext();
            return Unit.INSTANCE;
        };
        Function0<Unit> onPrevIssue = () -> {
            RadioViewModel model = viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            MediaControllerCompat.TransportControls controls = model.getTransportControls();
            if (controls != null) controls.skipToPrevious();
            return Unit.INSTANCE;
        };
        Function0<Unit> onNextArticle = () -> {
            RadioViewModel model = viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            PagePosition position = model.pagePosition;
            if (position != null) position.next();
            return Unit.INSTANCE;
        };
        Function0<Unit> onPrevArticle = () -> {
            RadioViewModel model = viewModel;
            if (model == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            PagePosition position = model.pagePosition;
            if (position != null) position.previous();
            return Unit.INSTANCE;
        };
        GestureDetector gestureDetector = new GestureDetector(activity, new SwipeGestureListener(hasNextIssue, onNextIssue, onPrevIssue, onNextArticle,
                onPrevArticle));

        ViewSwitcher viewSwitcher = this.articlePreviewSwitcher;
        if (viewSwitcher != null) {
            // The listener returns the detector's result, so touches the detector does not consume
            // still reach the switcher. If the switcher has not been found yet, no gestures are
            // installed.
            viewSwitcher.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        // The component holder must be initialised before any view is created, or this throws.
        ComponentHolder component = ComponentHolder.Holder.instance;
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        // The holder is cast to AppComponent, and the factory comes from its repository provider.
        viewModelFactory = ((AppComponent) component).repository.get();

        View view = inflater.inflate(R.layout.radio_listen, container, false);

        // Either argument may be missing. Without issue_date the lookup is skipped and the issue
        // field keeps its earlier value.
        String issueContentId = getArgs().getString("issue_cid");
        String issueDate = getArgs().getString("issue_date");
        if (issueDate != null) {
            // The date argument must be in year, month, day order with no separators; Locale.US
            // keeps the parse independent of the device locale.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Date newsIssueDate;
            try {
                newsIssueDate = df.parse(issueDate);
            } catch (ParseException e) {
                // rethrow lets the checked ParseException escape unwrapped from a method that does
                // not declare it.
                throw rethrow(e);
            }
            issue = AppComponent2.current().getMyLibrary().findItem(issueContentId, newsIssueDate);
        }

        if (issue != null && PdfDocument.isPDFSupported() && issue.isPdfValid()) {
            pdfRenderer = new Odyssey(issue, true);
        }

        Activity activity = getActivity();
        if (activity != null) {
            // A null content id selects the home feed preview. Either preview fills its parent,
            // since -1 is MATCH_PARENT.
            previewView = issueContentId == null ? new HomeFeedRadioPagePreview(activity) : new RadioPagePreview(activity);
            previewView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));

            articlePreviewSwitcher = (ViewSwitcher) view.findViewById(R.id.article_preview_switcher);
            ViewParent switcherParent = articlePreviewSwitcher == null ? null : articlePreviewSwitcher.getParent();
            ViewGroup parent = switcherParent instanceof ViewGroup ? (ViewGroup) switcherParent : null;
            if (parent != null) {
                // Index 0 places the preview first among the switcher's siblings, so it is drawn
                // beneath them.
                parent.addView(previewView, 0);
            }
        }

        articlePreviewImage = (ImageView) view.findViewById(R.id.article_preview_image);
        speedControl = (ImageView) view.findViewById(R.id.playback_control_speed);

        toolbarTitle = (TextView) view.findViewById(R.id.radio_toolbar_title);
        toolbarMasthead = (ImageView) view.findViewById(R.id.radio_toolbar_masthead);
        currentPositionText = (TextView) view.findViewById(R.id.radio_toolbar_current_position);

        dotPager = (DotPager) view.findViewById(R.id.dotPager);

        progressBar = (SeekBar) view.findViewById(R.id.radio_playback_progress);
        playedText = (TextView) view.findViewById(R.id.radio_playback_played);

        ViewModelProvider.Factory factory = viewModelFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModelProvider");
            throw null;
        }

        // The provider keys the instance by class in this controller's store, so a view created
        // again while the store keeps it gets the same view model and its state.
        viewModel = new ViewModelProvider(viewModelStore, factory).get(RadioViewModel.class);

        // Each source is bound with the number of the RadioObserver case that shows it (the table
        // is in RadioViewModel). The numbers 0 to 19 are each used once.
        LiveDataBinder.bind(this, 0, viewModel.stateData, getNavigatorHolder());

        RadioViewModel viewModel2 = this.viewModel;
        if (viewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 17, viewModel2.durationData, getNavigatorHolder());

        RadioViewModel viewModel3 = this.viewModel;
        if (viewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // playingData is mapped before binding, so case 12 receives the mapped value rather than
        // the raw one.
        LiveData pageType = Transformations.map(viewModel3.playingData, new BooleanUnboxerA<Object, Object>());
        LiveDataBinder.bind(this, 12, pageType, getNavigatorHolder());

        RadioViewModel viewModel4 = this.viewModel;
        if (viewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Likewise, case 13 receives pausedData after mapping.
        LiveData pagePosition = Transformations.map(viewModel4.pausedData, new BooleanUnboxerB<Object, Object>());
        LiveDataBinder.bind(this, 13, pagePosition, getNavigatorHolder());

        RadioViewModel viewModel5 = this.viewModel;
        if (viewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 2, viewModel5.titleData, getNavigatorHolder());

        RadioViewModel viewModel6 = this.viewModel;
        if (viewModel6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 11, viewModel6.trackData, getNavigatorHolder());

        RadioViewModel viewModel7 = this.viewModel;
        if (viewModel7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Three sources are read through getValue() and observed directly, with RadioObserver
        // cases 16, 3 and 7, instead of through LiveDataBinder.
        LifecycleOwner navigatorHolder = getNavigatorHolder();
        ((LiveData) viewModel7.requestLayoutChangeEvent.getValue()).observe(navigatorHolder, new RadioObserver(this, 16));

        RadioViewModel viewModel8 = this.viewModel;
        if (viewModel8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 19, viewModel8.timeData, getNavigatorHolder());

        RadioViewModel viewModel9 = this.viewModel;
        if (viewModel9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 4, viewModel9.coverData, getNavigatorHolder());

        RadioViewModel viewModel10 = this.viewModel;
        if (viewModel10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 10, viewModel10.subtitleData, getNavigatorHolder());

        RadioViewModel viewModel11 = this.viewModel;
        if (viewModel11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 14, viewModel11.playPauseData, getNavigatorHolder());

        RadioViewModel viewModel12 = this.viewModel;
        if (viewModel12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 8, viewModel12.orderData, getNavigatorHolder());

        RadioViewModel viewModel13 = this.viewModel;
        if (viewModel13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 9, viewModel13.noRadioEvent, getNavigatorHolder());

        RadioViewModel viewModel14 = this.viewModel;
        if (viewModel14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 5, viewModel14.skipData, getNavigatorHolder());

        RadioViewModel viewModel15 = this.viewModel;
        if (viewModel15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 6, viewModel15.ttsCheckEvent, getNavigatorHolder());

        RadioViewModel viewModel16 = this.viewModel;
        if (viewModel16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LifecycleOwner navigatorHolder2 = getNavigatorHolder();
        ((LiveData) viewModel16.transitions.getValue()).observe(navigatorHolder2, new RadioObserver(this, 3));

        RadioViewModel viewModel17 = this.viewModel;
        if (viewModel17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LifecycleOwner navigatorHolder3 = getNavigatorHolder();
        ((LiveData) viewModel17.msgError.getValue()).observe(navigatorHolder3, new RadioObserver(this, 7));

        RadioViewModel viewModel18 = this.viewModel;
        if (viewModel18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 1, viewModel18.speedData, getNavigatorHolder());

        RadioViewModel viewModel19 = this.viewModel;
        if (viewModel19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 18, viewModel19.progressData, getNavigatorHolder());

        RadioViewModel viewModel20 = this.viewModel;
        if (viewModel20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        LiveDataBinder.bind(this, 15, viewModel20.sectionsData, getNavigatorHolder());

        RadioViewModel viewModel21 = this.viewModel;
        if (viewModel21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Connect the view model to the media session and to radio events.
        viewModel21.sessionConnection.connected.observe(this, new RadioViewModelObserver(viewModel21, 0));
        // These session observers use the controller as lifecycle owner, while the bindings above
        // use the navigator holder.
        viewModel21.sessionConnection.playbackState.observe(this, new RadioViewModelObserver(viewModel21, 1));
        viewModel21.sessionConnection.metadata.observe(this, new RadioViewModelObserver(viewModel21, 2));
        // The stored voice choice is pushed into the view model each time a view is created.
        viewModel21.voiceData.setValue(AppComponent2.current().getAppPreferences().getSelectedVoice());
        // Events are delivered on the main thread. The subscription is added to the view model's
        // disposables, so it is disposed together with them.
        // Any subscription made for an earlier view is disposed first, so only one stays active.
        if (radioEventSubscription != null) {
            radioEventSubscription.dispose();
        }
        Disposable subscription = EventBus.instance.listen(RadioEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RadioEventConsumer(viewModel21, 0));
        radioEventSubscription = subscription;
        viewModel21.disposables.add(subscription);

        // The toolbar is made visible and the status control hidden, whatever the layout sets.
        view.findViewById(R.id.radio_toolbar).setVisibility(View.VISIBLE);
        view.findViewById(R.id.playback_control_status).setVisibility(View.GONE);

        // Each RadioClickListener case number, 0 to 7, selects the action for one control.
        view.findViewById(R.id.radio_toolbar_close).setOnClickListener(new RadioClickListener(this, 0));
        view.findViewById(R.id.radio_toolbar_toc).setOnClickListener(new RadioClickListener(this, 1));

        view.findViewById(R.id.playback_control_play).setOnClickListener(new RadioClickListener(this, 2));
        view.findViewById(R.id.playback_control_next).setOnClickListener(new RadioClickListener(this, 3));
        view.findViewById(R.id.playback_control_prev).setOnClickListener(new RadioClickListener(this, 4));
        view.findViewById(R.id.playback_control_skip15).setOnClickListener(new RadioClickListener(this, 5));
        view.findViewById(R.id.playback_control_rewind15).setOnClickListener(new RadioClickListener(this, 6));

        if (progressBar != null) {
            progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        }
        if (speedControl != null) {
            // Case 7 is the speed control and is attached only when that view exists.
            speedControl.setOnClickListener(new RadioClickListener(this, 7));
        }
        // Consume touches so they do not reach the views below.
        view.setOnTouchListener((v, event) -> true);

        return view;
    }


    public final void showConfirmDialog(String message, String positiveText, String neutralText, Runnable positiveActionRunnable, Runnable cancelActionRunnable, Runnable neutralActionRunnable) {
        // Does nothing once the activity is gone, or when no view with a context exists.
        if (isActivityGone()) return;
        View view = this.getView();
        if (view != null) {
            Context context = view.getContext();
            if (context != null) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle((CharSequence) null);
                dialog.setMessage(message);
                // Not cancelable, so the dialog closes only through a button. Each button wraps
                // its Runnable in a DialogButtonListener case: 0 for cancel, 1 for positive, 2 for
                // neutral.
                dialog.setCancelable(false);
                DialogButtonListener dialogButtonListener = new DialogButtonListener(cancelActionRunnable, 0);
                dialog.setNegativeButton(getString(R.string.btn_cancel), dialogButtonListener);
                DialogButtonListener dialogButtonListener2 = new DialogButtonListener(positiveActionRunnable, 1);
                dialog.setPositiveButton(positiveText, dialogButtonListener2);
                DialogButtonListener dialogButtonListener3 = new DialogButtonListener(neutralActionRunnable, 2);
                // A null neutralText, as passed from onActivityResult, leaves the neutral button
                // hidden.
                dialog.setNeutralButton(neutralText, dialogButtonListener3);
                dialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels any pending order, then disconnects the media session; viewModel must have been
        // set by onCreateView, or this throws.
        super.onDestroy();

        IssueOrderHelper orderHelper = issueLoader;
        if (orderHelper != null) {
            orderHelper.cancelOrder();
        }
        RadioViewModel model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        model.sessionConnection.disconnect();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Distinct request codes that onActivityResult uses to tell the TTS steps apart.
     */
    private static final int REQUEST_CODE_TTS_INSTALL_ENGLISH = 10000;
    private static final int REQUEST_CODE_TTS_CHECK_DATA_INSTALL = 10001;
    private static final int REQUEST_CODE_TTS_CHECK_DATA_FINISHED = 10002;
}
