/*
 * Shows each CacheKey as a filter button 48dp high in a RecyclerView. The button's width comes
 * from the PageLayout and the item count, and the key's type chooses the title layout and the
 * icon. Each binding first resets what a recycled holder may carry over (width, pending image
 * load, tag, subscriptions) before it applies the new key. Clicks go to a listener built from this
 * adapter and the bound key.
 */
package banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.reading.view.BaseViewHolder;
import app.reading.view.RecyclableAdapter;

import app.books.BookRepository;

import app.catalog3.FilterFactory;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import com.bumptech.glide.request.RequestOptions;

import flags.CountryFlagUrlProvider;

import glide.rxurl.RxUrlLoadModel;

import java.util.List;

import app.ui.UiUtils;

public class NewspaperFilterAdapter extends RecyclableAdapter {

    public final Context context;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public FilterCallback callback;
    public final PageLayout sizes;
    public List<CacheKey> filters;
    /**
     * Two density-independent pixels on each side, shared by all instances. Only its left and
     * right edges are subtracted from the title width.
     */
    public static final Rect PADDING_RECT = new Rect();

    static {
        PADDING_RECT.set(UiUtils.dpToPx(2),
                UiUtils.dpToPx(2),
                UiUtils.dpToPx(2),
                UiUtils.dpToPx(2));
    }

    public NewspaperFilterAdapter(Context context, List<CacheKey> filters, PageLayout sizes, BookRepository bookRepository) {
        this.context = context;
        this.sizes = sizes;
        FilterFactory.initialize();
        this.filters = filters;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow position, so an item's id changes whenever the list shifts.
        return position;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout's own params. The holder then sets fresh
        // LinearLayout params, which onBindViewHolder relies on when it reads getLayoutParams().
        View view = LayoutInflater.from(context).inflate(R.layout.filter_button, null);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;

        viewHolder.disposables.clear();
        View view = viewHolder.itemView;

        // Resets any width fixed by an earlier binding of this recycled view.
        view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        CacheKey filter = filters.get(position);

        int width;
        if (UiUtils.isTablet()) {
            width = sizes.pageWidth;
        } else {
            // On phones a button is at most a 1/2.25 share of the screen width. If all buttons at
            // that width fit on screen, the space is instead shared out over the screen minus both
            // margins, each margin reduced by 8dp. Example with screenWidth 1080, margin 48 and
            // density 3: two items each get 1032 / min(2, 2) = 516 px, and one item gets 1032 px.
            // Three items would need 1440 px, so each keeps 480 px.
            float maxWidth = sizes.screenWidth / 2.25f;
            float fullWidth = maxWidth * getItemCount();
            if (fullWidth < sizes.screenWidth) {
                float correctScreenWidth = sizes.screenWidth - (sizes.margin - UiUtils.density * 8) * 2;
                float maxWidth2;
                int itemCount = (int) (correctScreenWidth * 1f / maxWidth);
                maxWidth2 = correctScreenWidth / Math.min(getItemCount(), itemCount);
                maxWidth = maxWidth2;
            }
            width = (int) maxWidth;
        }

        // Horizontal padding is 20dp per side on tablets and 10dp on phones.
        int paddings = (UiUtils.isTablet() ? 20 : 10) * 2;
        int titleMaxWidth = (int) (width - paddings * UiUtils.density
                - PADDING_RECT.left - PADDING_RECT.right);

        // Reserves 36dp for the icon and clamps at zero. For example, 480 px on a density-3 phone
        // gives 480 - 60 - 12 - 108 = 300 px.
        titleMaxWidth = Math.max(0, (int) (titleMaxWidth - UiUtils.density * 36));

        TextView title = viewHolder.titleView;
        String[] split = filter.title.split(" ");
        // The line count is measured on the upper-cased title, using the title's paint and maximum
        // width.
        StaticLayout layout = new StaticLayout(filter.title.toUpperCase(), title.getPaint(),
                titleMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);

        boolean hasVerticalSpine = false;
        // A country title that wraps into no more lines than it has words gets a tight width: its
        // widest measured line plus one pixel.
        if (filter.type == 2 && layout.getLineCount() <= split.length) {
            title.setGravity(Gravity.NO_GRAVITY);

            float maxTitleWidth = 0;
            for (int i = 0; i < layout.getLineCount(); i++) {
                maxTitleWidth = Math.max(maxTitleWidth, layout.getLineWidth(i));
            }
            maxTitleWidth += 1f;

            title.getLayoutParams().width = (int) maxTitleWidth;

            // On phones a title of several words may use at least two lines.
            if (!UiUtils.isTablet() && split.length > 1) {
                title.setMaxLines(Math.max(2, layout.getLineCount()));
            } else {
                title.setMaxLines(layout.getLineCount());
            }
            // With more than two buttons on a phone, the button width is fixed to 32dp + title
            // width + 37dp instead of wrapping.
            if (!UiUtils.isTablet() && filters.size() > 2) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = UiUtils.dpToPx(32) + title.getLayoutParams().width + UiUtils.dpToPx(37);
            }
        } else {
            // All other titles fill the button, centred and with no line limit. The flag image is
            // then withheld for this binding.
            title.setGravity(Gravity.CENTER);
            title.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            title.setMaxLines(Integer.MAX_VALUE);
            hasVerticalSpine = true;
        }

        title.requestLayout();
        title.setText(filter.title);

        TextView counter = viewHolder.counterView;
        // The counter is always hidden here.
        counter.setVisibility(View.GONE);

        ImageView image = viewHolder.iconView;
        image.setTag(null);
        // Cancels any image load still bound to this recycled view before the type decides what to
        // show.
        com.bumptech.glide.Glide.with(image).clear(image);
        image.setVisibility(View.GONE);

        if (filter.type == 6 || filter.type == 7) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.ic_chevron_left);
            image.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else if (filter.type == 1) {
            image.setVisibility(View.VISIBLE);
            // Free mode shows the free icon. Otherwise a Magazine type shows the magazine icon,
            // and any other type, books included, shows the newspaper icon.
            if (filter.filter.mode == NewspaperFilter.Mode.Free) {
                image.setImageResource(R.drawable.ic_free);
            } else {
                NewspaperFilter f1 = filter.filter;
                image.setImageResource(f1.publicationType == CatalogItem.PublicationType.Magazine ? R.drawable.ic_magazine : R.drawable.ic_newspaper);
            }
            image.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else if (filter.type == 2 && !hasVerticalSpine && !TextUtils.isEmpty(filter.title) && filter.filter.country != null) {
            // The white tint from an earlier binding is removed so the flag keeps its own colours.
            // The flag loads at 30dp square.
            image.setColorFilter(null);
            image.setVisibility(View.VISIBLE);
            int size = UiUtils.dpToPx(30);
            com.bumptech.glide.Glide.with(image)
                    .load(new RxUrlLoadModel(new CountryFlagUrlProvider(25).getFlagUrl(filter.filter.country), filter.filter.country.code))
                    .apply(new RequestOptions().override(size, size))
                    .into(image);
        }

        // Each binding attaches a new listener for the bound key, replacing the previous one.
        holder.itemView.setOnClickListener(new com.appboy.ui.widget.a_2(this, filter));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Clears the adapter-wide subscriptions when the RecyclerView releases the adapter.
        disposables.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public interface FilterCallback {
        /**
         * Receives the clicked key together with the tapped view.
         */
        void onFilterClick(CacheKey filter, View view);
    }

    public class FilterViewHolder extends BaseViewHolder {

        public TextView counterView;
        public ImageView iconView;
        public TextView titleView;
        public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            counterView = itemView.findViewById(R.id.counter);
            iconView = itemView.findViewById(R.id.image);

            // setTextSize with no unit argument uses scaled pixels.
            counterView.setTextSize(10);
            // The height is fixed here, while the width is decided at bind time.
            itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UiUtils.dpToPx(48)));
            //noinspection SuspiciousNameCombination
            counterView.setPadding(0, 0, UiUtils.dpToPx(5), UiUtils.dpToPx(UiUtils.isTablet() ? 3 : 1));
        }

        @Override
        public void bind() {
            // Clears the same image tag and subscriptions that onBindViewHolder clears at the
            // start of each binding.
            iconView.setTag(null);

            disposables.clear();
        }
    }
}
