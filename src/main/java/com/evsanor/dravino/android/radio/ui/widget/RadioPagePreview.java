package com.evsanor.dravino.android.radio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;

import java.io.File;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import ep.odyssey.Odyssey;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.radio.RadioPreviewItem;

/**
 * The page of the article read aloud, shown behind the radio controls. The page comes from the
 * issue's PDF when the reader has one open, else from the page image the issue keeps on disk.
 */
public class RadioPagePreview extends FrameLayout {
    public final ImageView imageView;
    public Odyssey pdfRenderer;
    public MyLibraryItem issue;
    public RadioPreviewItem item;
    public Article article;
    /** The page number shown, or 0 while none is. */
    public int shownPage;
    public Disposable loading;

    public RadioPagePreview(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the page of the radio's article: a feed article's own, an issue's from the issue's
     * layout (the article with its id).
     */
    public void bindArticle(app.radio.model.Article track) {
        Article article = track != null ? track.originalArticle : null;
        if (article == null && track != null && issue != null && issue.document != null) {
            article = issue.document.articles.get(track.id);
        }
        bindArticle(article);
    }

    /** Shows the page of the article; a page already shown is not loaded again. */
    public void bindArticle(Article article) {
        this.article = article;
        ArticleMeta page = article != null ? article.firstPage : null;
        if (page != null && page.pageNumber != shownPage) {
            loadPreview();
        }
    }

    /** Loads the article's page off the main thread and shows it. */
    public void loadPreview() {
        final ArticleMeta page = article != null ? article.firstPage : null;
        if (page == null || issue == null) {
            return;
        }
        if (loading != null) {
            loading.dispose();
        }
        final int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        final Odyssey pdf = pdfRenderer;
        final MyLibraryItem item = issue;
        loading = Single.fromCallable(() -> decodePage(pdf, item, page, height))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    shownPage = page.pageNumber;
                    imageView.setImageBitmap(bitmap);
                }, BaseRenderView.ErrorPrinter.INSTANCE);
    }

    /** Shows the page again, as for a new size. */
    public void refresh() {
        shownPage = 0;
        loadPreview();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loading != null) {
            loading.dispose();
        }
        super.onDetachedFromWindow();
    }

    /** The page at height pixels: rendered from the PDF when it holds the page, else read from disk. */
    public static Bitmap decodePage(Odyssey pdf, MyLibraryItem item, ArticleMeta page, int height) throws Exception {
        Odyssey.PageInfo info = pdf != null ? pdf.getPage(page.pageNumber, true) : null;
        if (info != null && info.height > 0) {
            float zoom = height / info.height;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (info.width * zoom)), height, Bitmap.Config.RGB_565);
            if (info.document.renderPageToBitmapWithBackground(bitmap, page.pageNumber, zoom, zoom, 0xffffffff)) {
                return bitmap;
            }
            bitmap.recycle();
        }
        File file = item.getThumbnailFile(true, page.pageNumber, 0, height);
        if (!file.exists()) {
            file = item.getThumbnailFile(false, page.pageNumber, 0, height);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath(), options) : null;
        if (bitmap == null) {
            throw new java.io.FileNotFoundException("No image of page " + page.pageNumber);
        }
        return bitmap;
    }
}
