/*
 * Connects a controller's LiveData streams to that controller, and picks the behavior by an
 * integer kind. Each call of observeLiveData registers one anonymous observer bound to the given
 * lifecycle owner, so callbacks follow that lifecycle. The kind is captured once and switched on
 * for every change, and it decides what type each value is cast to. Several branches act only on a
 * non-null value and then write null into a view-model LiveData, so a pending event is consumed
 * once. Kinds outside 0 to 7 fall to the default branch, which expects a Service and offers to
 * update payment details.
 */
package publications.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.widget.Button;
import android.widget.TextView;

import app.articles.ControllerLifecycleBridge;
import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import app.common.Resource;
import app.di3.AppComponent2;
import app.article.TaggedCallback;
import app.publications.binding.MastheadTextUtils;
import app.search.PublicationDetailsViewModel;
import app.ui.ReaderBaseActivity;
import app.ui.SimpleDialogListener;
import app.catalog3.CatalogStatus;

import accounts.DialogClickListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.view.ViewMode;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class LifecycleObserverHelper {

    /**
     * The kind must match the element type of liveData, because each branch casts the value
     * without checking. For example, kind 4 needs Boolean values, and a wrong pairing fails with a
     * ClassCastException on the first change.
     */
    public static void observeLiveData(final PublicationDetailsController owner, final int kind,
                                       final androidx.lifecycle.LiveData liveData,
                                       final ControllerLifecycleBridge lifecycleOwner) {
        liveData.observe(lifecycleOwner, new androidx.lifecycle.Observer() {
            @Override
            public final void onChanged(Object obj) {
                switch (kind) {
                    // Reached by every kind not listed below, including negative values and values
                    // above 7.
                    default: {
                        PublicationDetailsController controller = owner;
                        Service service = (Service) obj;
                        nn.h_2.e(controller, "this$0");
                        nn.h_2.d(service, "service");
                        Activity activity = controller.getActivity();

                        // When the controller has no activity, for example while detached, no
                        // dialog is built and the change is dropped, not queued.
                        if (activity != null) {
                            com.bluelinelabs.conductor.Router router = controller.getRouter();
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                                    R.style.Theme_Dravino_Info_Dialog_Alert);
                            builder.setTitle(R.string.update_payment_details);
                            builder.setMessage(R.string.problem_with_subscription_payment_need_to_update_payment_details);
                            // The positive button's listener is given the router and this
                            // particular service, so it acts on the service that raised the
                            // problem.
                            DialogClickListener dialogClickListener = new DialogClickListener(router, service);
                            builder.setPositiveButton(R.string.update_payment_details, dialogClickListener);
                            builder.setNegativeButton(R.string.dismiss, SimpleDialogListener.dismissAction10);
                            builder.show();
                        }
                        return;
                    }
                    case 0: {
                        PublicationDetailsController controller = owner;
                        Boolean isSubscribed = (Boolean) obj;
                        nn.h_2.e(controller, "this$0");
                        PublicationDetailsViewModel viewModel = controller.viewModel;
                        if (viewModel == null) {
                            nn.h_2.l("viewModel");
                            throw null;
                        }

                        // The observed Boolean is never read. Only the view model's own value
                        // decides, and clearing it first makes a repeat emission do nothing until
                        // a new value is set.
                        if (viewModel.isSubscribedLiveData.getValue() != null) {
                            PublicationDetailsViewModel viewModel2 = controller.viewModel;
                            if (viewModel2 == null) {
                                nn.h_2.l("viewModel");
                                throw null;
                            }
                            viewModel2.isSubscribedLiveData.setValue(null);
                            controller.updateSubscribeButtonVisibility();
                        }
                        return;
                    }
                    case 1: {
                        PublicationDetailsController controller = owner;
                        CatalogItem newspaper = (CatalogItem) obj;
                        nn.h_2.e(controller, "this$0");
                        nn.h_2.d(newspaper, "newspaper");
                        PublicationDetailsViewModel details = controller.viewModel;
                        if (details == null) {
                            nn.h_2.l("viewModel");
                            throw null;
                        }
                        // Masthead priority: the view model's title as text, then the catalog
                        // status image, then the newspaper's own title as text.
                        String str = details.title;
                        if (str != null) {
                            TextView mastheadTextView = controller.mastheadTextView;
                            if (mastheadTextView != null) {
                                MastheadTextUtils.loadCompoundImage(mastheadTextView, "", str);
                            }
                        } else if (newspaper.status != null) {
                            Resources resources = controller.getResources();
                            // Falls back to 48 pixels when resources are unavailable. The height
                            // is passed along when the masthead image URLs are requested.
                            int height = resources == null ? 48 : resources.getDimensionPixelOffset(R.dimen.publication_details_masthead_height);

                            TaggedCallback taggedCallback = new TaggedCallback(controller, newspaper);
                            // The image lookup is asynchronous. TaggedCallback receives the result
                            // on the main thread, and the subscription is stored in the
                            // controller's disposables.
                            controller.disposables.add(CatalogStatus.ImageUrls.of(newspaper.status.whiteImageId, height)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.BiConsumer) taggedCallback));
                        } else {
                            TextView mastheadTextView = controller.mastheadTextView;
                            if (mastheadTextView != null) {
                                MastheadTextUtils.loadCompoundImage(mastheadTextView, "", newspaper.title);
                            }
                        }

                        if (controller.webViewerLayout != null) {
                            ViewMode viewMode = ViewMode.ORDER;
                        }

                        // Runs for every newspaper emission, whichever masthead path was taken
                        // above.
                        controller.updateSubscribeButtonVisibility();
                        PublicationDetailsViewModel details2 = controller.viewModel;
                        if (details2 == null) {
                            nn.h_2.l("viewModel");
                            throw null;
                        }
                        PublicationDetailsViewModel.PublicationDetails args = details2.details;
                        nn.h_2.c(args);
                        // With forceDownload set, an issue descriptor is built and opened at once:
                        // cid as title, the view model's issue date, the region from the current
                        // service, and the schedule period as state.
                        if (args.forceDownload) {
                            NewspaperInfo newspaperInfo = new NewspaperInfo();
                            newspaperInfo.title = newspaper.cid;
                            PublicationDetailsViewModel details3 = controller.viewModel;
                            if (details3 == null) {
                                nn.h_2.l("viewModel");
                                throw null;
                            }
                            newspaperInfo.date = details3.issueDate;
                            Service service = (Service) details3.currentServiceLiveData.getValue();
                            String serviceName;
                            // The region falls back to the newspaper's service name when there is
                            // no current service or when its name is null.
                            if (service == null) {
                                serviceName = null;
                            } else {
                                serviceName = service.getName();
                            }
                            if (serviceName == null) {
                                serviceName = newspaper.getServiceName();
                            }
                            newspaperInfo.region = serviceName;
                            newspaperInfo.state = newspaper.getSchedulePeriod();
                            ReaderBaseActivity mainActivity = controller.getMainActivity();
                            IssueOpener.OpenOptions openOptions = new IssueOpener.OpenOptions(newspaperInfo);
                            // Skips any intermediate step, so the issue opens as soon as
                            // loadThenOpen has it.
                            openOptions.openImmediately = true;
                            MyLibraryUtils.loadThenOpen(mainActivity, openOptions, null);
                        }
                        return;
                    }
                    case 2: {
                        PublicationDetailsController controller = owner;
                        Resource resource = (Resource) obj;
                        nn.h_2.e(controller, "this$0");
                        // Kinds 2 and 3 both rebind the publications on any change; the Resource's
                        // state and data are not inspected.
                        controller.bindPublications();
                        return;
                    }
                    case 3: {
                        PublicationDetailsController controller = owner;
                        Resource resource = (Resource) obj;
                        nn.h_2.e(controller, "this$0");
                        controller.bindPublications();
                        return;
                    }
                    case 4: {
                        PublicationDetailsController controller = owner;
                        Boolean isContentVisible = (Boolean) obj;
                        nn.h_2.e(controller, "this$0");
                        Button followButton = controller.followButton;
                        if (followButton != null) {
                            nn.h_2.d(isContentVisible, "isVisible");
                            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the hidden button
                            // keeps its layout space and nothing shifts when it reappears.
                            int visibility = isContentVisible.booleanValue() ? 0 : 4;
                            followButton.setVisibility(visibility);
                        }
                        return;
                    }
                    case 5: {
                        PublicationDetailsController controller = owner;
                        String errorMessage = (String) obj;
                        nn.h_2.e(controller, "this$0");
                        // A null message means there is no pending error, and that includes the
                        // null this branch writes below.
                        if (errorMessage != null) {
                            PublicationDetailsViewModel viewModel = controller.viewModel;
                            if (viewModel == null) {
                                nn.h_2.l("viewModel");
                                throw null;
                            }
                            // Cleared before the dialog is shown, so the next read of
                            // errorMessageLiveData finds no pending error and the same error is
                            // not shown twice.
                            viewModel.errorMessageLiveData.setValue(null);
                            Activity activity = controller.getActivity();
                            Activity titleActivity = controller.getActivity();
                            nn.h_2.c(titleActivity);
                            AppComponent2.current().getAlertDialogFactory()
                                    .createSimpleAlert(activity, titleActivity.getString(R.string.error_dialog_title), errorMessage)
                                    .show();
                        }
                        return;
                    }
                    case 6: {
                        PublicationDetailsController controller = owner;
                        Boolean onboardingCompleted = (Boolean) obj;
                        nn.h_2.e(controller, "this$0");
                        // A null value counts as already handled. Otherwise the download-complete
                        // value is cleared before any opening is attempted.
                        if (onboardingCompleted != null) {
                            PublicationDetailsViewModel viewModel = controller.viewModel;
                            if (viewModel == null) {
                                nn.h_2.l("viewModel");
                                throw null;
                            }

                            viewModel.downloadCompleteLiveData.setValue(null);

                            PublicationDetailsViewModel viewModel2 = controller.viewModel;
                            if (viewModel2 == null) {
                                nn.h_2.l("viewModel");
                                throw null;
                            }

                            // The publication opens only when downloads are allowed. The
                            // descriptor carries only the cid, and the three flags are fixed for
                            // this path.
                            if (viewModel2.isDownloadAllowed()) {
                                NewspaperInfo newspaperInfo = new NewspaperInfo();
                                PublicationDetailsViewModel viewModel3 = controller.viewModel;
                                if (viewModel3 == null) {
                                    nn.h_2.l("viewModel");
                                    throw null;
                                }

                                newspaperInfo.title = viewModel3.cid;
                                controller.openPublication(newspaperInfo, false, true, true);
                            }
                        }
                        return;
                    }
                    case 7: {
                        PublicationDetailsController controller = owner;
                        Boolean isAutoDownload = (Boolean) obj;
                        nn.h_2.e(controller, "this$0");
                        // The Boolean's value is ignored: any non-null emission clears
                        // isErrorLiveData and shows the auto-download prompt.
                        if (isAutoDownload != null) {
                            PublicationDetailsViewModel viewModel = controller.viewModel;
                            if (viewModel == null) {
                                nn.h_2.l("viewModel");
                                throw null;
                            }

                            viewModel.isErrorLiveData.setValue(null);
                            ContextThemeWrapper wrapper = new ContextThemeWrapper(controller.getActivity(),
                                    R.style.Theme_Dravino_Info_Dialog_Alert);
                            // Both buttons use ConfirmDialogClickListener bound to the controller.
                            // They differ only in the kind, 0 for the positive button and 1 for
                            // the negative.
                            AlertDialog.Builder autoDownloadDialog = new AlertDialog.Builder(wrapper)
                                    .setTitle(R.string.auto_download)
                                    .setMessage(R.string.new_issues_will_be_automatically_downloaded)
                                    .setPositiveButton(R.string.include_supplements, new ConfirmDialogClickListener(controller, 0))
                                    .setNegativeButton(R.string.maybe_later, new ConfirmDialogClickListener(controller, 1));
                            autoDownloadDialog.show();
                        }
                        return;
                    }
                }
            }
        });
    }
}
