/*
 * Routes clicks from many unrelated views, controllers and helpers through one
 * View.OnClickListener. Each constructor stores its argument as target together with a fixed kind
 * number, and onClick picks a branch by kind, casts target back to the type that constructor took
 * and performs that target's action. A cast in a branch only matches because each constructor sets
 * exactly the kind its branch expects, and neither field changes after construction. A few
 * branches also read the clicked view itself, such as the Date tag of a calendar cell or the
 * Article2 tag of an image.
 */
package publications.ui

import android.app.Activity
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import app.article.model.Article2
import app.di3.AppComponent2
import app.feed.viewholder.ChannelViewHolder
import app.navigation.NavigationBarHelper
import app.navigation.Navigator2
import app.seltanix.ui.ProfileMenuHandler
import app.publication.tasks.SocialApi
import app.reading.view.BookPurchasePopup
import app.channel.FollowInfo
import app.events.FollowChangedEvent
import app.rx.EventBus
import app.settings.AutoTranslationSettings
import app.articles.ArticleDetailsViewController
import app.articles.OnboardingFragment
import app.articles.SettingsController
import app.collections.ui.PelriDorAdapter
import app.ui.DispatchRunnable
import bookmarks.TranslationDialog
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.core.net.SearchRequests
import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.dravino.android.view.CalendarView
import com.evsanor.dravino.android.view.FilterPopup
import com.evsanor.dravino.android.view.NavigationBarButton
import com.evsanor.dravino.android.reading.seltanix.flows.ProfileView
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock
import com.evsanor.dravino.android.reading.simple.ArticleImages
import com.evsanor.dravino.android.reading.pelridor.PelriDorDialog
import com.evsanor.dravino.android.search.AdvancedSearchItem
import com.evsanor.dravino.android.search.ClearHistoryItem
import com.evsanor.dravino.android.search.PopupDismissTask
import com.twitter.sdk.android.tweetui.internal.VideoControlView
import com.twitter.sdk.android.tweetui.internal.VideoView
import java.util.Date
import auth.DismissableDialogController
import ui.toc.PagePickerPopup
import onboarding2.OnboardingEvent
import app.interests2.InterestsRepository
import app.smartsearch.SearchCallback
import history.SearchHistoryCleaner
import io.reactivex.internal.operators.completable.CompletableFromAction
import androidx.core.widget.TextViewCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each instance is bound to one target for its whole life. To support a new target type, add a
 * constructor with an unused kind and a matching branch, because an unmatched kind falls to the
 * else branch and its VideoControlView cast.
 */
class ViewClickDispatcher : View.OnClickListener {
    /**
     * Numbered 0 to 20, one per constructor. Kind 0 belongs to PublicationsListController, even
     * though its constructor comes last.
     */
    val kind: Int
    /**
     * Held as Any and cast back in onClick. The reference keeps the target reachable for as long
     * as this listener stays registered on a view.
     */
    val target: Any

    constructor(target: ChannelViewHolder) {
        this.kind = 2
        this.target = target
    }

    constructor(target: ProfileView) {
        this.kind = 1
        this.target = target
    }

    constructor(target: ArticleToolsBlock) {
        this.kind = 3
        this.target = target
    }

    constructor(target: PelriDorAdapter) {
        this.kind = 4
        this.target = target
    }

    constructor(target: PagePickerPopup) {
        this.kind = 5
        this.target = target
    }

    constructor(target: ArticleImages) {
        this.kind = 6
        this.target = target
    }

    constructor(target: AdvancedSearchItem) {
        this.kind = 7
        this.target = target
    }

    constructor(target: ClearHistoryItem) {
        this.kind = 8
        this.target = target
    }

    constructor(target: AutoTranslationSettings) {
        this.kind = 9
        this.target = target
    }

    constructor(target: DismissableDialogController) {
        this.kind = 10
        this.target = target
    }

    constructor(target: DownloadProgressView) {
        this.kind = 11
        this.target = target
    }

    constructor(target: BookPurchasePopup) {
        this.kind = 12
        this.target = target
    }

    constructor(target: CalendarView) {
        this.kind = 13
        this.target = target
    }

    constructor(target: FilterPopup) {
        this.kind = 14
        this.target = target
    }

    constructor(target: SwitchCompat) {
        this.kind = 15
        this.target = target
    }

    constructor(target: NavigationBarButton) {
        this.kind = 16
        this.target = target
    }

    constructor(target: ArticleDetailsViewController) {
        this.kind = 17
        this.target = target
    }

    constructor(target: SettingsController) {
        this.kind = 18
        this.target = target
    }

    constructor(target: OnboardingFragment) {
        this.kind = 19
        this.target = target
    }

    constructor(target: VideoControlView) {
        this.kind = 20
        this.target = target
    }

    constructor(target: PublicationsListController) {
        this.kind = 0
        this.target = target
    }

    /**
     * The clicked view matters only to kinds 6, 11, 13 and 16. Every other branch acts on target
     * alone.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val b11 = target as PublicationsListController
                // Repeats the search with the query the view model already holds, so nothing from
                // the click is passed in.
                b11.viewModel.search(b11.viewModel.query)
            }
            1 -> {
                val b1 = target as ProfileView
                val context =  b1.getContext()
                // The menu is anchored to the profile's photo view, and menu item clicks go to a
                // ProfileMenuHandler built from this profile view.
                val popupMenu = PopupMenu(context, b1.photoView)
                popupMenu.menuInflater.inflate(R.menu.accounts_pick_photo, popupMenu.menu)
                popupMenu.setOnMenuItemClickListener(ProfileMenuHandler(b1, 2))
                popupMenu.show()
            }
            10 -> {
                val b7 = target as DismissableDialogController
                // The dismiss listener runs before dismiss(), and a null listener simply skips
                // straight to dismiss().
                if (b7.dismissListener != null) {
                    b7.dismissListener!!.onDismiss()
                }
                b7.dismiss()
            }
            11 -> {
                val b6 = target as DownloadProgressView
                val controller = b6.controller
                // Nothing happens when there is no controller or no Activity can be found from the
                // view's context. Otherwise the activity, the clicked view and a value taken from
                // the controller's state go to clickAction.
                if (controller != null) {
                    val activity = Navigator2.ContextRouters.findActivity<Activity>(b6.context)
                    if (activity != null) {
                        controller.clickAction(activity, view, controller.state.v()!!)
                    }
                }
            }
            12 -> {
                val b5 = target as BookPurchasePopup
                b5.dismiss()
            }
            13 -> {
                val calendarView = target as CalendarView
                // Every day cell must be a TextView whose tag is a Date, since both the cell and
                // its tag are cast here and below without checks.
                val textView = view as TextView
                val textView2 = calendarView.selectedDay
                // Resets the earlier selection: its selected flag goes off, and its style returns
                // to the current-day style if its date is today, else to the enabled style. On the
                // first click selectedDay is null, so this step is skipped.
                if (textView2 != null) {
                    textView2.isSelected = false
                    val selectedDay = textView2.getTag() as Date
                    if (DateUtils.isToday(selectedDay.time))
                        TextViewCompat.setTextAppearance(textView2, R.style.CalendarTD_Current)
                    else
                        TextViewCompat.setTextAppearance(textView2, R.style.CalendarTD_Enabled)
                }
                // The clicked cell becomes the new selection and gets the selected style, so the
                // old and new cells never both keep that style.
                calendarView.selectedDay = textView
                textView.isSelected = true
                TextViewCompat.setTextAppearance(textView, R.style.CalendarTD_Selected)
                // The label is written only when showSelectedDate is on and a label exists, using
                // the calendar's dateFormat.
                if (calendarView.showSelectedDate && calendarView.selectedDateLabel != null) {
                    calendarView.selectedDateLabel!!.setText(calendarView.dateFormat.format(textView.getTag() as Date))
                }
                // An open popup is closed before the listener is told about the new date.
                if (calendarView.popup != null && calendarView.popup!!.isShowing && calendarView.popup != null) {
                    calendarView.popup!!.dismiss()
                }
                if (calendarView.listener != null) {
                    // The listener receives the same Date that the clicked cell carries as its
                    // tag.
                    calendarView.listener!!.onDateSelected(textView.getTag() as Date)
                }
            }
            14 -> {
                val b10 = target as FilterPopup
                b10.setShowPopup(false)
            }
            // Forwards the click to the switch, so a tap on the view that carries this listener
            // toggles the switch just like a direct tap would.
            15 -> {
                (this.target as SwitchCompat).performClick()
            }
            16 -> {
                val navigationBarButton = target as NavigationBarButton
                // A disabled button, or one without an actionListener, ignores the click entirely:
                // nothing is tracked, run or posted.
                if (navigationBarButton.actionListener != null && navigationBarButton.isEnabled) {
                    // MORE is never tracked. Every other item is tracked under the analytics name
                    // its itemListener gives, and this happens before the action runs.
                    if (navigationBarButton.item !== NavigationBarHelper.NavigationItem.MORE)
                        AppComponent2.current().analyticsTracker.track(
                                navigationBarButton.itemListener.analyticsName(navigationBarButton.item))
                    navigationBarButton.actionListener!!.onClick(view)
                    // After the action, an InterestsRepository wrapping the tapped item is pushed
                    // to the event bus subject.
                    EventBus.instance.subject.onNext(InterestsRepository((navigationBarButton.item)))
                }
            }
            17 -> {
                val b3 = target as ArticleDetailsViewController
                b3.finish()
            }
            18 -> {
                val b2 = target as SettingsController
                // Treats the click like the back key by handing it to the settings controller's
                // router.
                b2.router.handleBack()
            }
            19 -> {
                val b13 = target as OnboardingFragment
                val controlsViewModel = b13.viewModel
                // Both events are set one after the other on the same LiveData. Because setValue
                // dispatches at once, active observers receive the start event and then
                // OnboardingDone, in that order.
                controlsViewModel.events.setValue(OnboardingEvent.OnboardingStartEvent(OnboardingEvent.OnboardingStep.Onboarding, Bundle(), -1))
                controlsViewModel.events.setValue(OnboardingEvent.OnboardingDone.INSTANCE)
            }
            2 -> {
                val b9 = target as ChannelViewHolder
                // The button is disabled and shows progress before the request is sent, so further
                // taps are ignored while it runs.
                b9.followButton.isEnabled = false
                b9.followButton.showProgress(true)
                // The holder must already be bound to a channel here, since the !! throws on null.
                val state = b9.channel!!
                // A profile that is already followed sends "unfollow"; otherwise "follow" is sent.
                // Once it went through, FollowChangedEvent turns the button back on.
                if (state.data.info.isFollowed) {
                    SocialApi.fetchProfileItem(b9.service, state.channelId, "unfollow")
                        .doOnSuccess { EventBus.instance.post(FollowChangedEvent(state.channelId, FollowInfo(false))) }.subscribe()
                } else {
                    SocialApi.fetchProfileItem(b9.service, state.channelId, "follow")
                        .doOnSuccess { EventBus.instance.post(FollowChangedEvent(state.channelId, FollowInfo(true))) }.subscribe()
                }
            }
            3 -> {
                // Each click builds a new TranslationDialog from the tools block's context.
                TranslationDialog((target as ArticleToolsBlock).context).show()
            }
            4 -> {
                (target as PelriDorAdapter).refresh()
            }
            5 -> {
                (target as PagePickerPopup).dismiss()
            }
            6 -> {
                val listener = (target as ArticleImages).listener
                // The clicked view's tag supplies the Article2 and may be null. Without a
                // listener, nothing happens.
                listener?.onImageClick(view.tag as Article2?)
            }
            7 -> {
                val adapter = (target as AdvancedSearchItem).adapter
                val searchView = adapter.searchView
                // The adapter's searchView must be set, since the !! throws otherwise. The
                // keyboard is hidden before any dialog appears.
                searchView!!.hideKeyboard()
                // The PelriDorDialog is created on the first click only and reused afterwards,
                // together with its searchView and callback.
                if (searchView.pelriDorDialog == null) {
                    searchView.pelriDorDialog = PelriDorDialog(searchView.activity, null,
                            AppComponent2.current().storageManager.findByKeyOrDefault(null))
                    searchView.pelriDorDialog!!.searchView = searchView
                    searchView.pelriDorDialog!!.callback = SearchCallback(searchView)
                }
                // Every click opens the advanced search prefilled with the search view's current
                // query.
                searchView.pelriDorDialog!!.showAdvSearchDialog(searchView.query)
            }
            8 -> {
                val item = target as ClearHistoryItem
                val adapter2 = item.adapter
                // Disposes any search work still pending from earlier clicks, then clears the
                // radio history. The two subscriptions added below are kept in the same container,
                // so the next click disposes them too.
                adapter2.searchDisposables.clear()
                AppComponent2.current().radioManager.clearHistory()
                // The database history is cleared on the io scheduler. Nothing orders this step
                // against the search that follows, so the two can run at the same time.
                adapter2.searchDisposables.add(CompletableFromAction(DispatchRunnable(SearchHistoryCleaner(AppComponent2.current().dbHelper.getDatabase()))).subscribeOn(Schedulers.io()).subscribe())
                // The search is limited by the adapter's limit and delivers its result on the main
                // thread. onErrorComplete turns a failure into plain completion, so
                // PopupDismissTask is never handed an error.
                adapter2.searchDisposables.add(SearchRequests.search(adapter2.limit).observeOn(AndroidSchedulers.mainThread()).onErrorComplete()
                        .subscribe(PopupDismissTask(item)))
            }
            9 -> {
                val autoTranslationSettings1 = target as AutoTranslationSettings
                val context = autoTranslationSettings1.context
                // Without a context no dialog is shown. Otherwise the translation disclaimer opens
                // as an alert in the Info dialog theme.
                if (context != null) {
                    AppComponent2.current().libraryAdapter.createAlertDialog(autoTranslationSettings1.context,
                            R.style.Theme_Dravino_Info_Dialog_Alert,
                            context.getString(R.string.translation_disclaimer_title),
                            context.getString(R.string.translation_disclaimer)
                    ).show()
                }
            }
            else -> {
                // Kind 20 reaches this branch, and so does any kind with no branch of its own. It
                // works through the control view's a field and then calls c() on the control view.
                val b12 = target as VideoControlView
                if ((b12.a as VideoView).c()) {
                    (b12.a as VideoView).e()
                } else {
                    (b12.a as VideoView).h()
                }
                b12.c()
            }
        }
    }
}
