package mj;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.reading.simple.ArticleGallery;

import java.util.List;

import app.article.model.Article2;
import app.ui.UiUtils;
import ep.odyssey.Odyssey;

/**
 * The pages of an article's full-screen image gallery: one zoomable image a page, loaded the way
 * the article's image strip loads it (from the PDF when it has one, else online).
 */
public final class GalleryAdapter extends PagerAdapter {
    public final ArticleGallery gallery;
    public final List<Article2> images;
    public final Odyssey odyssey;

    public GalleryAdapter(ArticleGallery gallery, List<Article2> images, Odyssey odyssey) {
        this.gallery = gallery;
        this.images = images;
        this.odyssey = odyssey;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(com.evsanor.dravino.android.china.R.layout.article_image, container, false);
        container.addView(view);
        ImageView image = view.findViewById(com.evsanor.dravino.android.china.R.id.image);
        Glide.with(container.getContext()).load(UiUtils.createImageLoader(odyssey, images.get(position))).into(image);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The load of a page that scrolled away is stopped before its view goes.
        ImageView image = view.findViewById(com.evsanor.dravino.android.china.R.id.image);
        Glide.with(container.getContext()).clear(image);
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
