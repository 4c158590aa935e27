package com.evsanor.dravino.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.article.model.Article
import app.article.model.Article2
import app.catalog3.Category
import app.dravino.dispatch.TaskRunnable
import app.feed.BookmarksLoader
import app.hub.adapters.RssFeedAdapter
import app.navigation.Navigator2
import app.seltanix.ui.FlowListener
import com.evsanor.dravino.android.mylibrary.NewspaperInfo
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView
import com.evsanor.dravino.android.reading.seltanix.model.Collection
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection
import comments.Comment
import comments.CommentsTarget
import di.AppComponent
import opinion.Opinion

/**
 * The online stories of a publication as a grid. ResultObserver (kind 4) sets the feed up once
 * the stories' URL is known: feedLoader pages the stories and feedAdapter shows them, with this
 * view as their listener. Opening an article or a collection goes through the app's navigator.
 */
class OnlineStoriesView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs), FlowListener {

    /** The collection the stories are read from; null for the publication's latest stories. */
    @JvmField var collection: Collection? = null
    @JvmField var feedLoader: BookmarksLoader? = null
    @JvmField var feedAdapter: RssFeedAdapter? = null

    /** The adapter that pages in more stories (TaskRunnable kind 26 asks it to append). */
    val miroVikPresenter: RssFeedAdapter?
        get() = feedAdapter

    private val router
        get() = Navigator2.ContextRouters.findHomeActivity(context)?.getCurrentRouter()

    fun openCollection(collection: Collection) {
        AppComponent.current().navigator.openCollection(router, collection.id, collection, collection.name)
    }

    override fun onArticleClick(article: Article?) {
        AppComponent.current().navigator.openArticleController(router, article)
    }

    override fun onCollectionsLoaded(title: String?, collections: List<Collection>?, selected: Collection?) = Unit

    override fun onLoadMore() {
        // The stories the loader has brought in are appended after the current layout pass.
        post(TaskRunnable(this))
    }

    override fun onArticleBookmarkToggle(article: Article?, region: Article2?) = Unit

    override fun onArticleMenuClick(article: Article?, anchor: View?) = Unit

    override fun onArticleOptionsClick(article: Article?, anchor: View?) = Unit

    override fun onArticleOpened(article: Article?) = Unit

    override fun onArticleShare(article: Article?, folderId: String?) = Unit

    override fun onAuthorClick(channelId: String?) = Unit

    override fun onBackClick() = Unit

    override fun onCollectionChanged(opinion: Opinion?) = Unit

    override fun onCommentsClick(article: Article?, commentId: String?) = Unit

    override fun onEmptyStateClick() = Unit

    override fun onFlowDismissed() = Unit

    override fun onIssueMenuClick(model: qi.IssueMenuModel?, anchor: View?) = Unit

    override fun onLoadingChanged(isLoading: Boolean) = Unit

    override fun onNewspaperClicked(newspaper: NewspaperInfo?, fromMyNewspapers: Boolean) = Unit

    override fun onPageSelected(category: Category?) = Unit

    override fun onQueryChanged(query: String?) = Unit

    override fun onRefresh() = Unit

    override fun onRetryLoad() = Unit

    override fun onSectionClick(section: HomeFeedSection?) = Unit

    override fun onSettingsClick() = Unit

    override fun openArticleInfo(article: Article?, comment: Comment?) = Unit

    override fun setLastArticleDisplayed(listView: FlowBlockListView?, article: Article?) = Unit

    override fun showItemMenu(target: CommentsTarget?, anchor: View?) = Unit

    override fun onFilterChanged(filter: String?) = Unit

    companion object {
        const val classInit = 0
    }
}
