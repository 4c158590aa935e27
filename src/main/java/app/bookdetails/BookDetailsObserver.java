/*
 * Observes three LiveData streams of the book details screen and writes each emission into the
 * controller's views, with the stream chosen by the type given at construction. Book details
 * resources drive the whole page: loading shows the status spinner, an error shows its message,
 * and success fills the toolbar, cover, sponsor row, series, author and category chips, metadata
 * strip, description, buttons, download progress and related books list. Related books resources
 * fill the BooksListAdapter that a details success installs, so that success must come first.
 * Download events read the current details state back from the view model to rebind the progress
 * view and buttons. LiveData delivers every emission on the main thread.
 */
package app.bookdetails;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import accounts.AccountClickListener;

import app.bookreader2.BookDetailsAdapter;
import app.books.state.BookState;
import app.common.Resource;
import app.di3.AppComponent2;
import app.image.SizeSnapper;
import app.library.Filter2;
import app.library.ui.DownloadController;
import app.onboarding6.LogoWatermarkDrawable;
import app.ui.UiUtils;

import com.appboy.ui.widget.AuthorClickListener;
import com.appboy.ui.widget.CategoryClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import transform.ScaleTransformation;

import ui.decoration.BottomSpacingDecoration;
import ui.decoration.DividerDecoration;
import ui.decoration.MarginDimens;

import com.evsanor.dravino.android.books.BookAuthorTextView;
import com.evsanor.dravino.android.books.BookCategoryTextView;
import com.evsanor.dravino.android.books.BookSeriesTextView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.catalog.books.model.BookContributor;
import com.evsanor.dravino.android.core.catalog.books.model.BookPublisher;
import com.evsanor.dravino.android.core.catalog.books.model.BookSeries;
import com.evsanor.dravino.android.core.catalog.books.model.BookSponsor;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.dravino.android.view.LoadingStatusView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class BookDetailsObserver implements Observer {
	// Selects which observed stream this instance handles: 0 book details, 1 related books, other values download events.
	public final int type;
	public final BookDetailsController controller;
	// Views added to the root layout by the last details emission, removed before the next one adds its own.
	private final List<View> addedViews = new ArrayList<>();
	public BookDetailsObserver(BookDetailsController bookDetailsController,  int i) {
		this.type = i;
		this.controller = bookDetailsController;
	}

	@Override 
	public final void onChanged(Object obj) {
		// Each branch casts obj to what its stream emits, so an instance registered on a stream
		// that does not match its type fails with ClassCastException.
		switch (this.type) {
			case 0:
				BookDetailsController bookDetailsController = this.controller;
				Resource resource = (Resource) obj;
				// LoadResultEmpty is treated as loading: the status view shows its spinner and
				// becomes VISIBLE (0), while the scroll content is set to GONE (8).
				if (resource instanceof Resource.LoadResultEmpty) {
					LoadingStatusView loadingStatusView = bookDetailsController.loadingStatusView;
					if (loadingStatusView != null) {
						loadingStatusView.showLoading(null);
						loadingStatusView.setVisibility(0);
					}
					View view = bookDetailsController.scrollView;
					if (view != null) {
						view.setVisibility(8);
					}
				} else if (resource instanceof Resource.Success) {
					// Success carries a BookDetails bundle; a non-null myLibraryBookItem in it
					// later keeps the sponsor row hidden.
					BookDetailsViewModel.BookDetails bookDetails = (BookDetailsViewModel.BookDetails) ((Resource.Success) resource).data;
					Book book = bookDetails.book;
					Filter2 any = bookDetails.myLibraryBookItem;
					DownloadController downloadController = bookDetails.downloadProgressViewModel;
					BookState bookState = bookDetails.contentAvailability;
					TextView textView = bookDetailsController.toolbarTitle;
					if (textView != null) {
						// The toolbar gets the title and subtitle here, but the scroll listener
						// set below decides whether they are shown.
						textView.setText(book.title);
					}
					TextView textView2 = bookDetailsController.toolbarSubtitle;
					if (textView2 != null) {
						textView2.setText(book.getSubtitle());
					}
					NestedScrollView nestedScrollView = bookDetailsController.scrollView;
					if (nestedScrollView != null) {
						// A new scroll listener is set on each success and replaces the previous
						// one.
						nestedScrollView.setOnScrollChangeListener(new BookDetailsScrollListener(bookDetailsController));
					}
					// The cover URL requests a width snapped from the thumbnail dimension; for a
					// preview p it becomes p?width= followed by the snapped value, and with no
					// resources the snapper receives 0.
					String previewUrl = book.getPreviewUrl();
					String string = null;
					if (previewUrl != null) {
						StringBuilder builder = new StringBuilder().append(previewUrl).append("?width=");
						Resources resources = bookDetailsController.getResources();
						string = builder.append(SizeSnapper.snapToThumbnailSize(resources == null ? 0 : resources.getDimensionPixelOffset(R.dimen.book_details_thumbnail_width))).toString();
					}
					// With no usable URL the bundled placeholder is cropped to fill the view, and
					// the title and subtitle are printed over it so the cover still names the
					// book.
					if (string == null || string.length() == 0) {
						ImageView imageView = bookDetailsController.thumbnail;
						if (imageView != null) {
							imageView.setImageResource(R.drawable.books_placeholder);
						}
						ImageView imageView2 = bookDetailsController.thumbnail;
						if (imageView2 != null) {
							imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}
						TextView textView3 = bookDetailsController.thumbnailTitle;
						if (textView3 != null) {
							textView3.setText(book.title);
						}
						TextView textView4 = bookDetailsController.thumbnailAuthor;
						if (textView4 != null) {
							textView4.setText(book.getSubtitle());
						}
					} else {
						// One watermark drawable serves both as the placeholder while the image
						// loads and as the image shown on error.
						LogoWatermarkDrawable logoWatermarkDrawable = new LogoWatermarkDrawable();
						ImageView imageView3 = bookDetailsController.thumbnail;
						if (imageView3 != null) {
							Context context = bookDetailsController.getActivity();
							// checkNotNull throws at once if the controller has no activity at
							// this point.
							Intrinsics.checkNotNull(context);
							BaseRequestOptions requestOptions = (RequestBuilder) ((RequestBuilder) Glide.with(context).load(string).placeholder(logoWatermarkDrawable)).error(logoWatermarkDrawable);
							Transformation[] transformations = new Transformation[2];
							ImageView imageView4 = bookDetailsController.thumbnail;
							int width;
							ViewGroup.LayoutParams layoutParams;
							// The layout params width and height may be pixel sizes or the
							// negative MATCH_PARENT and WRAP_CONTENT values, and they go to
							// ScaleTransformation unchanged; a missing view or missing params
							// gives 0.
							if (imageView4 != null && (layoutParams = imageView4.getLayoutParams()) != null) {
								width = layoutParams.width;
							} else {
								width = 0;
							}
							ImageView imageView5 = bookDetailsController.thumbnail;
							int height;
							ViewGroup.LayoutParams layoutParams2;
							if (imageView5 != null && (layoutParams2 = imageView5.getLayoutParams()) != null) {
								height = layoutParams2.height;
							} else {
								height = 0;
							}
							transformations[0] = new ScaleTransformation(width, height);
							// Glide applies the transformations in array order, so the 4dp corner
							// radius, converted to pixels, is cut on the already scaled bitmap.
							transformations[1] = new RoundedCorners(UiUtils.dpToPx(4));
							((RequestBuilder) requestOptions.transform(transformations)).into(imageView3);
						}
					}
					// The sponsor row is shown only when the state is a StatusState, its sponsored
					// flag is exactly TRUE (null counts as false), a sponsor is set and the book
					// has no library item; every other case hides the group.
					if ((bookState instanceof BookState.StatusState) && Intrinsics.areEqual(((BookState.StatusState) bookState).getStatus().sponsored, Boolean.TRUE) && ((BookState.StatusState) bookState).getStatus().sponsor != null && any == null) {
						TextView textView5 = bookDetailsController.broughtLabel;
						if (textView5 != null) {
							BookSponsor bookSponsor = ((BookState.StatusState) bookState).getStatus().sponsor;
							Intrinsics.checkNotNull(bookSponsor);
							textView5.setText(bookSponsor.name);
						}
						Group group = bookDetailsController.broughtGroup;
						if (group != null) {
							group.setVisibility(0);
						}
					} else {
						Group group2 = bookDetailsController.broughtGroup;
						if (group2 != null) {
							group2.setVisibility(8);
						}
					}
					TextView textView6 = bookDetailsController.bookTitle;
					if (textView6 != null) {
						textView6.setText(book.title);
					}
					// Chips attached by the previous emission are removed first, so repeated
					// successes do not stack duplicate series, author and category views on the
					// root layout.
					ViewGroup oldRoot = bookDetailsController.rootLayout;
					if (oldRoot != null) {
						for (View addedView : addedViews) {
							oldRoot.removeView(addedView);
						}
					}
					addedViews.clear();
					// A LinkedHashSet keeps insertion order, so the flow helper places the chips
					// in the same order as the book's list.
					LinkedHashSet linkedHashSet = new LinkedHashSet();
					Iterable iterable = book.series;
					if (iterable != null) {
						Iterator it = iterable.iterator();
						while (it.hasNext()) {
							BookSeries bookSeries = (BookSeries) it.next();
							String seriesName = bookSeries.name;
							// Series with a null or empty name are skipped. A subtitle, when
							// present, is merged in through a format string, and a null result
							// falls back to the bare name.
							if (seriesName != null && seriesName.length() != 0) {
								String seriesSubtitle = bookSeries.subtitle;
								String string2;
								if (seriesSubtitle != null && seriesSubtitle.length() != 0) {
									string2 = bookDetailsController.getFormattedString(R.string.books_details_series_format, bookSeries.name, bookSeries.subtitle);
									if (string2 == null) {
										string2 = bookSeries.name;
										Intrinsics.checkNotNull(string2);
									}
								} else {
									string2 = bookSeries.name;
									Intrinsics.checkNotNull(string2);
								}
								int i2 = bookSeries.number;
								Context context = AppComponent2.current().appContext;
								BookSeriesTextView bookSeriesTextView = new BookSeriesTextView(context);
								// Flow helpers reference their children by id, so each chip gets a
								// generated id before its id is collected.
								bookSeriesTextView.setId(View.generateViewId());
								bookSeriesTextView.setText(string2);
								// The click listener receives the label text and the series number
								// together.
								bookSeriesTextView.setOnClickListener(new AccountClickListener(string2, i2, bookDetailsController));
								linkedHashSet.add(Integer.valueOf(bookSeriesTextView.getId()));
								ViewGroup viewGroup = bookDetailsController.rootLayout;
								if (viewGroup != null) {
									viewGroup.addView(bookSeriesTextView);
									// A view is tracked only once it has really been attached, so
									// the removal loop on the next emission touches only views
									// this observer added.
									addedViews.add(bookSeriesTextView);
								}
							}
						}
					}
					// If no chip was built, setReferencedIds is not called and the helper's
					// references stay as they were.
					if (!linkedHashSet.isEmpty()) {
						ConstraintHelper constraintHelper = bookDetailsController.seriesFlow;
						if (constraintHelper != null) {
							constraintHelper.setReferencedIds(CollectionsKt.toIntArray(linkedHashSet));
						}
					}
					LinkedHashSet linkedHashSet2 = new LinkedHashSet();
					Iterable iterable2 = book.contributors;
					if (iterable2 != null) {
						Iterator it2 = iterable2.iterator();
						while (it2.hasNext()) {
							BookContributor bookContributor = (BookContributor) it2.next();
							// Only contributors that are authors and have a non-blank name become
							// chips.
							if (bookContributor.isAuthor() && UiUtils.isNotBlank(bookContributor.name)) {
								Context context2 = AppComponent2.current().appContext;
								BookAuthorTextView bookAuthorTextView = new BookAuthorTextView(context2);
								bookAuthorTextView.setId(View.generateViewId());
								bookAuthorTextView.setText(bookContributor.name);
								bookAuthorTextView.setOnClickListener(new AuthorClickListener(bookContributor, bookDetailsController));
								linkedHashSet2.add(Integer.valueOf(bookAuthorTextView.getId()));
								ViewGroup viewGroup2 = bookDetailsController.rootLayout;
								if (viewGroup2 != null) {
									viewGroup2.addView(bookAuthorTextView);
									addedViews.add(bookAuthorTextView);
								}
							}
						}
					}
					if (!linkedHashSet2.isEmpty()) {
						ConstraintHelper constraintHelper2 = bookDetailsController.authorsFlow;
						if (constraintHelper2 != null) {
							constraintHelper2.setReferencedIds(CollectionsKt.toIntArray(linkedHashSet2));
						}
					}
					LinkedHashSet linkedHashSet3 = new LinkedHashSet();
					Iterable iterable3 = book.categories;
					if (iterable3 != null) {
						Iterator it3 = iterable3.iterator();
						while (it3.hasNext()) {
							BookCategory bookCategory = (BookCategory) it3.next();
							// Categories are filtered only on a null name, whereas series also
							// drop empty names.
							if (bookCategory.name != null) {
								Context context3 = AppComponent2.current().appContext;
								BookCategoryTextView bookCategoryTextView = new BookCategoryTextView(context3);
								bookCategoryTextView.setId(View.generateViewId());
								bookCategoryTextView.setText(bookCategory.name);
								bookCategoryTextView.setOnClickListener(new CategoryClickListener(bookCategory, bookDetailsController));
								linkedHashSet3.add(Integer.valueOf(bookCategoryTextView.getId()));
								ViewGroup viewGroup3 = bookDetailsController.rootLayout;
								if (viewGroup3 != null) {
									viewGroup3.addView(bookCategoryTextView);
									addedViews.add(bookCategoryTextView);
								}
							}
						}
					}
					if (!linkedHashSet3.isEmpty()) {
						ConstraintHelper constraintHelper3 = bookDetailsController.genresFlow;
						if (constraintHelper3 != null) {
							constraintHelper3.setReferencedIds(CollectionsKt.toIntArray(linkedHashSet3));
						}
					}
					RecyclerView recyclerView = bookDetailsController.bookDetailsRecycler;
					if (recyclerView != null) {
						// The metadata strip scrolls horizontally (orientation 0, not reversed).
						recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
						Context context4 = recyclerView.getContext();
						// The count check stops repeated successes from stacking another divider
						// each time.
						if (recyclerView.getItemDecorationCount() == 0) {
							recyclerView.addItemDecoration(new DividerDecoration(context4, R.color.book_details_separator, R.dimen.book_details_separator_size, new MarginDimens(0, R.dimen.book_details_separator_margin_top, 0, R.dimen.book_details_separator_margin_bottom, 5), DividerDecoration.Orientation.HORIZONTAL));
						}
						ArrayList arrayList = new ArrayList();
						// The metadata comes from the controller's own book, not from the book in
						// this emission.
						Book book2 = bookDetailsController.getBook();
						Number number = book2.pages;
						if (number != null) {
							// Each field is added only when it is present, so the strip's length
							// varies; for example, a book with only a page count and an ISBN gives
							// the adapter Pages followed by Isbn.
							arrayList.add(new BookDetailsAdapter.BookDetailsItem.Pages(number.intValue()));
						}
						Date date = book2.releaseDate;
						if (date != null) {
							arrayList.add(new BookDetailsAdapter.BookDetailsItem.Released(date));
						}
						String str2 = book2.language;
						if (str2 != null) {
							arrayList.add(new BookDetailsAdapter.BookDetailsItem.Language(str2));
						}
						BookPublisher bookPublisher = book2.publisher;
						if (bookPublisher != null) {
							String str3 = bookPublisher.name;
							if (str3 != null) {
								arrayList.add(new BookDetailsAdapter.BookDetailsItem.Publisher(str3));
							}
						}
						String str4 = book2.isbn;
						if (str4 != null) {
							arrayList.add(new BookDetailsAdapter.BookDetailsItem.Isbn(str4));
						}
						BookPublisher bookPublisher2 = book2.seller;
						if (bookPublisher2 != null) {
							String str5 = bookPublisher2.name;
							if (str5 != null) {
								arrayList.add(new BookDetailsAdapter.BookDetailsItem.Seller(str5));
							}
						}
						recyclerView.setAdapter(new BookDetailsAdapter(arrayList));
					}
					TextView descriptionView = bookDetailsController.bookDescription;
					if (descriptionView != null) {
						// API 24 and later use the Html.fromHtml overload that takes flags;
						// earlier releases have only the single-argument form.
						if (Build.VERSION.SDK_INT >= 24) {
							descriptionView.setText(Html.fromHtml(bookDetailsController.stripParagraphTags(book.description), 63));
						} else {
							descriptionView.setText(Html.fromHtml(bookDetailsController.stripParagraphTags(book.description)));
						}
						// A new layout listener is added on each success; it removes itself once
						// it finds the description cut off and then reveals the expansion text.
						descriptionView.getViewTreeObserver().addOnGlobalLayoutListener(new ElidedTextLayoutListener(descriptionView, bookDetailsController));
					}
					TextView textView7 = bookDetailsController.expansionText;
					if (textView7 != null) {
						textView7.setOnClickListener(new BookDetailsClickListener(bookDetailsController, 2));
					}
					// The buttons depend on both the book and its availability state; the download
					// branch below calls the same method to rebind them.
					bookDetailsController.bindButtons(book, bookState);
					DownloadProgressView downloadProgressView = bookDetailsController.downloadProgress;
					if (downloadProgressView != null) {
						downloadProgressView.bind(downloadController);
						downloadProgressView.setVisibility(0);
					}
					// The related books adapter is replaced on each success with a new, empty one
					// whose item clicks go to BookDetailsCallbacks; the type 1 branch fills it.
					BookDetailsCallbacks bookDetailsCallbacks = new BookDetailsCallbacks(bookDetailsController);
					RecyclerView recyclerView2 = bookDetailsController.moreBooksRecycler;
					if (recyclerView2 != null) {
						// The related books list scrolls vertically (orientation 1).
						recyclerView2.setLayoutManager(new LinearLayoutManager(recyclerView2.getContext(), 1, false));
						Resources resources2 = bookDetailsController.getResources();
						if (recyclerView2.getItemDecorationCount() == 0) {
							recyclerView2.addItemDecoration(new BottomSpacingDecoration(resources2 == null ? 0 : resources2.getDimensionPixelOffset(R.dimen.publications_section_spacing)));
						}
						recyclerView2.setAdapter(new BooksListAdapter(bookDetailsCallbacks));
					}
					// The content is revealed only after everything above is bound, so the page
					// never appears half filled.
					View loadingStatusView2 = bookDetailsController.loadingStatusView;
					if (loadingStatusView2 != null) {
						loadingStatusView2.setVisibility(8);
					}
					FrameLayout frameLayout3 = bookDetailsController.scrollView;
					if (frameLayout3 != null) {
						frameLayout3.setVisibility(0);
					}
				} else if (resource instanceof Resource.Error) {
					LoadingStatusView loadingStatusView3 = bookDetailsController.loadingStatusView;
					if (loadingStatusView3 != null) {
						loadingStatusView3.showError(true, ((Resource.Error) resource).message);
					}
					View view2 = bookDetailsController.scrollView;
					if (view2 != null) {
						view2.setVisibility(8);
					}
				}
				return;
			// Related books stream: loading shows its own progress bar and hides the list,
			// separate from the page's status view.
			case 1:
				BookDetailsController bookDetailsController2 = this.controller;
				Resource resource2 = (Resource) obj;
				if (resource2 instanceof Resource.LoadResultEmpty) {
					ProgressBar progressBar = bookDetailsController2.moreBooksProgress;
					if (progressBar != null) {
						progressBar.setVisibility(0);
					}
					ViewGroup viewGroup4 = bookDetailsController2.moreBooksRecycler;
					if (viewGroup4 != null) {
						viewGroup4.setVisibility(8);
					}
				} else if (resource2 instanceof Resource.Success) {
					BooksListAdapter booksListAdapter = null;
					RecyclerView recyclerView3 = bookDetailsController2.moreBooksRecycler;
					// Items are set only when the list holds a BooksListAdapter, which a details
					// success installs; a result that arrives before that is dropped, but the list
					// is still made visible.
					RecyclerView.Adapter adapter = recyclerView3 == null ? null : recyclerView3.getAdapter();
					if (adapter instanceof BooksListAdapter) {
						booksListAdapter = (BooksListAdapter) adapter;
					}
					if (booksListAdapter != null) {
						booksListAdapter.setItems((List) ((Resource.Success) resource2).data);
						booksListAdapter.notifyDataSetChanged();
					}
					ProgressBar progressBar2 = bookDetailsController2.moreBooksProgress;
					if (progressBar2 != null) {
						progressBar2.setVisibility(8);
					}
					ViewGroup viewGroup5 = bookDetailsController2.moreBooksRecycler;
					if (viewGroup5 != null) {
						viewGroup5.setVisibility(0);
					}
				} else if (resource2 instanceof Resource.Error) {
					ProgressBar progressBar3 = bookDetailsController2.moreBooksProgress;
					if (progressBar3 != null) {
						progressBar3.setVisibility(8);
					}
					// Errors for related books appear as a short toast (duration 0) rather than in
					// the page, and the list keeps its current visibility.
					Toast.makeText(bookDetailsController2.getActivity(), ((Resource.Error) resource2).message, 0).show();
				}
				return;
			default:
				BookDetailsController bookDetailsController3 = this.controller;
				DownloadController.DownloadEvent downloadEvent = (DownloadController.DownloadEvent) obj;
				MyLibraryItem myLibraryItem = downloadEvent.item;
				// Only a library item that is a Filter2 is used; any other item is treated as
				// missing.
				Filter2 any2 = myLibraryItem instanceof Filter2 ? (Filter2) myLibraryItem : null;
				BookDetailsViewModel bookDetailsViewModel = bookDetailsController3.bookViewModel;
				if (bookDetailsViewModel == null) {
					Intrinsics.throwUninitializedPropertyAccessException("bookViewModel");
					throw null;
				}
				// The book falls back to the controller's book when the details state is not a
				// Success, and the availability state falls back to IdleState.
				Object state = bookDetailsViewModel.bookDetailsState.getValue();
				Resource.Success success = state instanceof Resource.Success ? (Resource.Success) state : null;
				BookDetailsViewModel.BookDetails bookDetails2 = success == null ? null : (BookDetailsViewModel.BookDetails) success.data;
				Book book3 = bookDetails2 == null ? null : bookDetails2.book;
				if (book3 == null) {
					book3 = bookDetailsController3.getBook();
				}
				BookDetailsViewModel bookDetailsViewModel2 = bookDetailsController3.bookViewModel;
				if (bookDetailsViewModel2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("bookViewModel");
					throw null;
				}
				Object state2 = bookDetailsViewModel2.bookDetailsState.getValue();
				Resource.Success success2 = state2 instanceof Resource.Success ? (Resource.Success) state2 : null;
				BookDetailsViewModel.BookDetails bookDetails3 = success2 == null ? null : (BookDetailsViewModel.BookDetails) success2.data;
				BookState bookState2 = bookDetails3 == null ? null : bookDetails3.contentAvailability;
				if (bookState2 == null) {
					bookState2 = BookState.IdleState.INSTANCE;
				}
				// The progress view stays visible only for an event that is not cancelled while
				// the state is not idle; a cancelled event, or any event before details load (the
				// state falls back to IdleState), hides it.
				if (!downloadEvent.cancelled && !(bookState2 instanceof BookState.IdleState)) {
					DownloadProgressView downloadProgressView2 = bookDetailsController3.downloadProgress;
					if (downloadProgressView2 != null) {
						downloadProgressView2.setVisibility(0);
						// The view is rebound only when the event carries a Filter2 with a book;
						// otherwise it keeps its previous binding.
						if (any2 != null) {
							Book libraryBook = any2.book;
							if (libraryBook != null) {
								BookDetailsViewModel bookDetailsViewModel3 = bookDetailsController3.bookViewModel;
								if (bookDetailsViewModel3 == null) {
									Intrinsics.throwUninitializedPropertyAccessException("bookViewModel");
									throw null;
								}
								downloadProgressView2.bind(bookDetailsViewModel3.createDownloadState(libraryBook));
							}
						}
					}
				} else {
					FrameLayout frameLayout4 = bookDetailsController3.downloadProgress;
					if (frameLayout4 != null) {
						frameLayout4.setVisibility(8);
					}
				}
				// The buttons are rebound after every download event, whichever visibility branch
				// ran.
				bookDetailsController3.bindButtons(book3, bookState2);
				return;
		}
	}
}
