/*
 * Shows a pager of article images with a control bar and an automatic slideshow. onCreateView
 * wires the views and waits for the first layout before creating the adapter, so each page knows
 * the gallery width when its image is requested. Navigation moves the ViewPager with a timed fake
 * drag rather than by setting the item directly. Two GalleryRunnable instances share mHandler and
 * the pager: one advances a page, and the other polls until the shown page has an image.
 */
package app.ui

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.article.model.Block
import app.articles.BaseController
import app.di3.AppComponent2
import app.image.GalleryItemTask
import app.image.ImageLoaderManager
import com.evsanor.dravino.android.china.R
import com.evsanor.dravino.android.view.TouchImageView

class ArticleImageGalleryController(args: Bundle) : BaseController(args) {

    /**
     * Both GalleryRunnable instances and the tap handler post to this handler, so calling
     * removeCallbacks on it cancels whichever slideshow step is pending.
     */
    val mHandler = Handler()

    /**
     * Assigned in onCreateView; because it is lateinit, posting or removing it before then throws.
     */
    lateinit var checkReadyRunnable: Runnable
    val autoAdvanceRunnable = GalleryRunnable(0, this)

    private lateinit var bottomPanel: View
    lateinit var mGallery: ViewPager

    private var galleryWidth: Int = 0
    /**
     * Stays zero until the first layout pass copies the resource count into it.
     */
    var pageCount: Int = 0

    /**
     * All four arguments are required; a missing key makes construction fail with a
     * NullPointerException.
     */
    private val resourceIds = args.getStringArrayList("resource_ids")!!
    private val newspaperDate = args.getString("NEWSPAPER_DATE")!!
    private val newspaperSlug = args.getString("NEWSPAPER_SLUG")!!
    private val newspaperPage = args.getString("NEWSPAPER_PAGE")!!

    private val analytics = AppComponent2.current().analyticsTracker

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup,
            savedViewState: Bundle?
    ): View {
        checkReadyRunnable = GalleryRunnable(1, this)
        val view = inflater.inflate(R.layout.article_image_gallery, container, false)

        mGallery = view.findViewById<ViewPager>(R.id.article_gallery)
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first callback, so the width is read and the
                // adapter installed only once; before layout, the pager's width is still 0.
                view.viewTreeObserver.removeGlobalOnLayoutListener(this)

                galleryWidth = this@ArticleImageGalleryController.mGallery.width
                pageCount = this@ArticleImageGalleryController.resourceIds.size
                // Set last, after galleryWidth, because instantiateItem passes galleryWidth to
                // each image load.
                this@ArticleImageGalleryController.mGallery.adapter = GalleryPagerAdapter(this@ArticleImageGalleryController.resourceIds)
            }
        })
        bottomPanel = view.findViewById(R.id.playback_control_bar)

        view.findViewById<ImageView>(R.id.playback_control_prev).setOnClickListener(ViewClickListener(this, 0))
        view.findViewById<ImageView>(R.id.playback_control_next).setOnClickListener(ViewClickListener(this, 1))
        val playButton = view.findViewById<ImageView>(R.id.playback_control_play)
        playButton.setOnClickListener(com.appboy.ui.widget.a_2(this, playButton))

        view.findViewById<View>(R.id.dialog_background)?.setOnClickListener(ViewClickListener(this, 2))

        return view
    }

    fun toggleBottomPanel() {
        // Only an alpha of exactly 1 counts as shown; any other value, including one midway
        // through a fade, animates from 0 up to 1.
        val isVisible = bottomPanel.alpha == 1f
        val animation = ObjectAnimator.ofFloat(bottomPanel,
                "alpha",
                if (isVisible) 1f else 0f,
                if (isVisible) 0f else 1f)
        animation.duration = 500
        animation.start()
    }

    /**
     * Only 1 and -1 move the pager, and it returns false when already at that end, e.g. pageCount
     * 5 and current 4 with diff 1. Any other diff does nothing and still returns true.
     */
    fun navigateBy(diff: Int): Boolean {
        val current = mGallery.currentItem
        when (diff) {
            1 -> {
                if (current == pageCount - 1) {
                    return false
                }
                animateScroll(mGallery, true)
            }

            -1 -> {
                if (current == 0) {
                    return false
                }
                animateScroll(mGallery, false)
            }
        }
        return true
    }

    fun animateScroll(gallery: ViewPager, next: Boolean) {
        // Runs from 0 to one full pager width, so the fake drag covers exactly one page over 750
        // ms.
        val animator = ValueAnimator.ofInt(0, gallery.width)


        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                // Ending the drag lets the pager settle on the page the drag reached; on cancel it
                // settles without the adapter refresh.
                gallery.endFakeDrag()
                val adapter = gallery.adapter
                adapter?.notifyDataSetChanged()
            }

            override fun onAnimationCancel(animation: Animator) {
                gallery.endFakeDrag()
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            private var oldAnimationValue = 0

            override fun onAnimationUpdate(animation: ValueAnimator) {
                val currentValue = animation.animatedValue as Int
                // Turns the absolute animated value into a per-frame step, e.g. values 0, 120 and
                // 300 give steps of 120 and 180. The sign is flipped for next because dragging
                // content left reveals the following page.
                val diff = currentValue - oldAnimationValue
                oldAnimationValue = currentValue
                gallery.beginFakeDrag()
                gallery.fakeDragBy((diff * if (next) -1 else 1).toFloat())
            }
        })

        animator.duration = 750
        // Opened before the animator starts so the first update already has a drag in progress to
        // move.
        gallery.beginFakeDrag()
        animator.start()
    }

    inner class GalleryPagerAdapter(private val imageLinks: ArrayList<String>) : PagerAdapter() {

        /**
         * Updated by setPrimaryItem to the page now shown; GalleryRunnable reads it to test
         * whether that page's image has loaded.
         */
        var currentView: View? = null

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun getCount() = imageLinks.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                    .inflate(R.layout.article_image, container, false)
            // The adapter must add the page itself. The returned view is the key that
            // isViewFromObject and destroyItem compare by identity.
            container.addView(view)
            val img = view.findViewById<TouchImageView>(com.facebook.R.id.image)
            img.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    return false
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return false
                }

                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // Both runnables are removed so the slideshow stops, whichever step was
                    // pending, before the control bar is toggled.
                    mHandler.removeCallbacks(this@ArticleImageGalleryController.checkReadyRunnable)
                    mHandler.removeCallbacks(this@ArticleImageGalleryController.autoAdvanceRunnable)
                    this@ArticleImageGalleryController.toggleBottomPanel()
                    return false
                }
            })

            // These events fire when a page is instantiated, which the pager may do for a
            // neighbour before it is shown, and again if a page is recreated. With a single image
            // only "firstStart" fires, because of the else-if.
            if (position == 0) {
                this@ArticleImageGalleryController.analytics
                        .validatePageView(
                                Block.MediaType.imageGallery,
                                "firstStart",
                                this@ArticleImageGalleryController.newspaperDate,
                                this@ArticleImageGalleryController.newspaperSlug,
                                this@ArticleImageGalleryController.newspaperPage)
            } else if (position == imageLinks.size - 1) {
                this@ArticleImageGalleryController.analytics.validatePageView(
                        Block.MediaType.imageGallery,
                        "complete",
                        this@ArticleImageGalleryController.newspaperDate,
                        this@ArticleImageGalleryController.newspaperSlug,
                        this@ArticleImageGalleryController.newspaperPage)
            }

            // The load request carries the gallery width measured at the first layout.
            ImageLoaderManager.getInstance()
                    .submit(GalleryItemTask(img, imageLinks[position], galleryWidth))

            return view
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            currentView = `object` as View
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
