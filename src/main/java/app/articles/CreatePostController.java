/*
 * Builds and edits a post as a vertical list of views in contentContainer. Child 0 is the title
 * editor, followed by text editors and image or video items, each carrying its
 * PostContent.PostElement as a tag under R.id.toolbar_fmt_header. onCreateView creates the
 * listeners and the ArticlePresenter, then loadPostData fetches or creates the post and hands it
 * to a ResultConsumer built on the presenter. renderContent turns a PostDraft into views and
 * collectPosts reads them back into elements. Picked images are inserted at the focus point and
 * uploaded in onActivityResult, and onDetach passes the collected content to the presenter and
 * saves unpublished drafts.
 */
package app.articles;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import app.article.flow.ArticleContract;
import app.article.flow.ArticlePresenter;
import app.article.flow.ArticleView;
import app.article.flow.ResultConsumer;
import app.article.model.PostContent;
import app.articledetails.BindingConsumer;
import app.authorization.EditorActionListener;
import app.authorization.DataLoader;
import app.books2.ResultMapper;
import app.callbacks3.MultiCallback;
import app.common.NetworkUtils;
import app.di.AppComponent;
import app.dravino.dispatch.ServiceProvider;
import app.gestures.TouchDragListener;
import app.mappers.PostMappers;
import app.support.TaggedHandler;
import app.radio.ui.UiEventHandler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import app.reading.view.SearchKeyListener;
import android.util.Pair;

import com.bumptech.glide.Glide;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.PostCreateParser;
import com.evsanor.dravino.android.core.net.PostEditParser;
import posts.PostDraft;
import services.ServiceConfig;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.core.net.ServiceUploader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CreatePostController extends BaseController implements ArticleView {
    /**
     * Argument key for the id of an existing post to edit; an empty or absent value means a new
     * post.
     */
    private static final String ARG_ARTICLE_ID = "article_id";

    /**
     * Request code that onActivityResult matches to treat a result as a picked image.
     */
    private static final int REQ_SELECT_IMAGE = 10001;
    /**
     * Created lazily by showProgress and reused, so repeated calls never stack dialogs.
     */
    public ProgressDialog progressDialog2;
    public ViewGroup contentContainer;
    public ArticleContract presenter;
    /**
     * Both listeners are shared by every editor and must be set before editors are built, since
     * createEditor and configureEditor copy whatever value the field holds at that moment.
     */
    public TextView.OnEditorActionListener editorActionListener;
    public View.OnKeyListener keyListener;

    public CreatePostController(Bundle args) {
        super(args);
    }

    /**
     * Slides the view out to the given side and removes it from the content.
     */
    public static void animateRemoval(CreatePostController controller, View view, String direction) {
        // Any direction other than "right" slides out to the left.
        view.setAnimation(AnimationUtils.loadAnimation(view.getContext(),
                direction.equals("right") ? R.anim.slide_right_out : R.anim.slide_left_out));
        view.animate();
        controller.contentContainer.removeView(view);
    }

    @Override
    public boolean handleBack() {
        // Back always closes this controller and is reported as handled.
        finish();
        return true;
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        // Only a REQ_SELECT_IMAGE result carrying a data URI is handled; anything else is ignored.
        if (i == REQ_SELECT_IMAGE && intent != null && intent.getData() != null) {
            Context context = getActivity();
            try {
                PostContent.PostElement element = new PostContent.PostElement();
                element.setType("image");
                // The new element has only its type set; Glide shows the picked URI locally while
                // the upload runs.
                final View view = createImageView(element);

                Glide.with(context)
                        .load(intent.getData())
                        .into((ImageView) view.findViewById(R.id.image));

                // findInsertIndex may first append an empty text editor, so the image lands just
                // before it: with 3 children and no focus, the image goes to index 3 and the new
                // editor moves to 4.
                int startPoint = findInsertIndex();
                contentContainer.addView(view, startPoint);


                ProgressBar progressbar = view.findViewById(R.id.progress);
                progressbar.setVisibility(View.VISIBLE);

                InputStream inputStream = context.getContentResolver().openInputStream(intent.getData());

                // Uploads the stream to "article-images" as image/jpeg and maps the response with
                // PostMappers.IMAGE_UPLOAD. On the main thread, the stream, item view and progress
                // bar go to BindingConsumer on success and to MultiCallback on error.
                ServiceUploader.upload(
                        AppComponent.current().getServiceManager().getCurrentService(),
                        "article-images",
                        "image/jpeg",
                        inputStream,
                        new UiEventHandler(CreatePostController.this, progressbar))
                        .map(PostMappers.IMAGE_UPLOAD)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BindingConsumer(inputStream, view, progressbar),
                                new MultiCallback(this, inputStream, view, context));
            } catch (FileNotFoundException e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Style 0 is body text and 2 is a header; 1 and any other value keep the editor's current
     * appearance. collectPosts marks the title with style 1.
     */
    public final void applyTextStyle(PostContent.PostElement element, EditText editText) {
        switch (element.getStyle()) {
            case 0:
                editText.setTextAppearance(editText.getContext(), R.style.PostText);
                break;
            case 2:
                editText.setTextAppearance(editText.getContext(), R.style.PostHeader);
                break;
            case 1:
                break;
            default:
                break;
        }
    }


    public void renderContent(PostDraft post) {
        // Rebuilds from scratch so child 0 is always the title, which collectPosts relies on.
        contentContainer.removeAllViews();
        // An empty draft gets a blank title and one hinted text editor, so there is always a place
        // to type.
        if (post.isEmpty()) {
            contentContainer.addView(createTitleView(new PostContent.TitleElement()));
            PostContent.PostElement textElement = PostDraft.createTextElement();
            contentContainer.addView(createTextView(textElement, true));
        }
        else {
            contentContainer.addView(createTitleView(post.getContent().getTitle()));
            List<PostContent.PostElement> elements = post.getContent().getElements();
            if (elements != null && !elements.isEmpty()) {
                for (PostContent.PostElement element : elements) {

                    // Elements typed "title" are shown as plain text editors. Unknown types get no
                    // view and are therefore missing from the next collectPosts.
                    switch (element.getType()) {
                        case "text":
                        case "title":
                            contentContainer.addView(createTextView(element, false));
                            break;
                        case "image":
                            contentContainer.addView(createImageView(element));
                            break;
                        case "video":
                            contentContainer.addView(createVideoView(element));
                            break;
                    }
                }
            }
        }
    }

    @NonNull
    public final EditText createEditor() {
        // Full width and wrap height, so editors stack in the container, in its theme. Every editor picks up the
        // current keyListener and editorActionListener at creation time.
        AppCompatEditText editText = new AppCompatEditText(contentContainer.getContext());
        // A transparent background drops the default EditText background, including its underline.
        editText.setBackgroundResource(R.color.transparent);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        editText.setLayoutParams(layoutParams);
        // configureEditor also attaches editorActionListener; a listener that is still null at
        // this point stays null for this editor.
        configureEditor(editText);
        editText.setOnKeyListener(keyListener);
        return editText;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        View view = inflater.inflate(R.layout.activity_create_post, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.new_post);

        // Listeners are created before loadPostData and before any editor exists, because editors
        // read them only once, at creation.
        contentContainer = view.findViewById(R.id.content_container);
        editorActionListener = new EditorActionListener(this);
        keyListener = new SearchKeyListener(this);
        // All five buttons share EditorClickHandler and are told apart only by the integer 0 to 4.
        view.findViewById(R.id.btn_post).setOnClickListener(new EditorClickHandler(this, 0));
        view.findViewById(R.id.back).setOnClickListener(new EditorClickHandler(this, 1));
        view.findViewById(R.id.toolbar_fmt_header).setOnClickListener(new EditorClickHandler(this, 2));
        view.findViewById(R.id.toolbar_add_image).setOnClickListener(new EditorClickHandler(this, 3));
        view.findViewById(R.id.toolbar_add_video).setOnClickListener(new EditorClickHandler(this, 4));

        // Reuses the presenter if an earlier onCreateView already created one.
        if (presenter == null) {
            presenter = new ArticlePresenter(this);
        }

        // Runs last, once presenter and listeners exist, since it casts and uses the presenter's
        // fields at once.
        loadPostData();

        return view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public final View createImageView(PostContent.PostElement element) {
        final LayoutInflater from = LayoutInflater.from(getActivity());
        final View view = from.inflate(R.layout.create_post_image, contentContainer, false);
        // The element tag under this key marks the view as a post item for collectPosts and
        // selectItem.
        view.setTag(R.id.toolbar_fmt_header, element);

        EditText title = view.findViewById(R.id.title);
        title.setText(element.getCaption());
        // The caption is an editor too, wired to the same listeners as text editors.
        configureEditor(title);

        ImageView imageView = view.findViewById(R.id.image);
        imageView.setContentDescription(getString(R.string.image_desc));

        // Only items that already have an image URL subscribe; a freshly picked image starts
        // without one. Errors go to RxJava's global error handler.
        if (!TextUtils.isEmpty(element.getImageUrl())) {
            ServiceConfig.observe().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BindingConsumer(this, element, imageView), Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION,
                            Functions.emptyConsumer());
        }

        // Adds the delete button and drag handling shared with video items.
        attachItemControls(view, imageView);

        return view;
    }

    @Override
    public void onDestroy() {
        // Requires presenter to be a TaggedHandler of kind 25.
        super.onDestroy();
        //stop work and dispose data
        ((TaggedHandler) presenter).release();
    }

    @NonNull
    public final EditText createTextView(PostContent.PostElement element, boolean isNew) {
        EditText editText = createEditor();

        // Only new editors get the hint; loaded ones show their text instead.
        if (isNew) {
            editText.setHint(R.string.new_post_text_hint);
        }

        editText.setContentDescription(getResources().getString(R.string.new_post_text_desc));
        // The keyed tag lets collectPosts write the edited text back into this element.
        editText.setTag(R.id.toolbar_fmt_header, element);
        editText.setText(element.getText());
        applyTextStyle(element, editText);
        return editText;
    }

    @NonNull
    public final EditText createTitleView(PostContent.TitleElement titleElement) {
        EditText editText = createEditor();
        editText.setTextAppearance(editText.getContext(), R.style.TextAppearance_AppCompat_Display1);
        editText.setTextColor(Color.WHITE);
        editText.setHint(R.string.new_post_title_hint);
        editText.setContentDescription(getResources().getString(R.string.new_post_title_desc));
        // The title uses the plain tag slot, so collectPosts finds it by position 0 and builds a
        // new TitleElement instead of reusing this one.
        editText.setTag(titleElement);
        editText.setText(titleElement.getTitle());
        return editText;
    }


    @Override
    public void onDetach(View v) {
        // Reads the editors back into elements before the view goes away, so the presenter holds
        // the latest edits.
        Pair<PostContent.TitleElement, List<PostContent.PostElement>> data = collectPosts();
        ArticlePresenter articlePresenter = (ArticlePresenter) presenter;
        articlePresenter.setArticleData(data.first, data.second);
        // Unpublished posts are also saved as a draft. Errors are dropped by onErrorComplete, and
        // the subscription is held in the presenter's CompositeDisposable.
        if (!articlePresenter.content.published) {
            ((CompositeDisposable) articlePresenter.value).add(
                    articlePresenter.repository.saveDraft(ServiceProvider.current(), articlePresenter.content)
                            .onErrorComplete()
                            .subscribe());
        }
    }

    public final View createVideoView(PostContent.PostElement element) {
        final LayoutInflater from = LayoutInflater.from(getActivity());
        // Video items reuse the image layout; Glide loads the video URL into the image view, and
        // the image_video marker is made visible.
        final View view = from.inflate(R.layout.create_post_image, contentContainer, false);
        view.setTag(R.id.toolbar_fmt_header, element);

        EditText title = view.findViewById(R.id.title);
        title.setText(element.getCaption());
        configureEditor(title);

        ImageView imageView = view.findViewById(R.id.image);
        Glide.with(view.getContext()).load(element.getVideoUrl()).into(imageView);

        View videoReady = view.findViewById(R.id.image_video);
        videoReady.setVisibility(View.VISIBLE);

        attachItemControls(view, imageView);

        return view;
    }

    @NonNull
    public final Pair<PostContent.TitleElement, List<PostContent.PostElement>> collectPosts() {
        // Stays an empty TitleElement if the container has no children.
        PostContent.TitleElement title = new PostContent.TitleElement();
        List<PostContent.PostElement> posts = new ArrayList<>();
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View childAt = contentContainer.getChildAt(i);
            // Child 0 must be the title EditText; any other view there fails the cast.
            if (0 == i) {
                EditText titleEdit = (EditText) childAt;
                String titleText = titleEdit.getText().toString();
                title = new PostContent.TitleElement();
                title.setStyle(1);
                title.setType("title");
                title.setTitle(titleText);

            } else {
                // Views without an element tag under this key are skipped.
                PostContent.PostElement element = (PostContent.PostElement) childAt.getTag(R.id.toolbar_fmt_header);
                if (element != null) {
                    // Edited text goes into the tagged element itself, so the list holds the same
                    // instances the views carry. For example, [title "Hi", text "a", image
                    // captioned "c"] gives ("Hi", [text "a", image "c"]). Other types are added
                    // unchanged.
                    switch (element.getType()) {
                        case "image":
                            EditText imageTitle = childAt.findViewById(R.id.title);
                            element.setCaption(imageTitle.getText().toString());
                            break;
                        case "text":
                        case "title":
                            EditText editText = (EditText) childAt;
                            element.setText(editText.getText().toString());
                            break;
                        case "video":
                            EditText videoTitle = childAt.findViewById(R.id.title);
                            element.setCaption(videoTitle.getText().toString());
                            break;
                    }
                    posts.add(element);
                }
            }
        }
        return new Pair<>(title, posts);
    }

    public final void configureEditor(EditText editText) {
        // A text input class with horizontal scrolling off and up to 1000 lines lets long text
        // wrap. The keyboard's action is Next, which is handled by editorActionListener.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        editText.setMaxLines(1000);
        editText.setHorizontallyScrolling(false);
        editText.setOnEditorActionListener(editorActionListener);
    }

    public void hideProgress() {
        // Does nothing if showProgress never ran; the dialog is kept for reuse.
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    public final void attachItemControls(View element, ImageView imageView) {
        element.findViewById(R.id.selection_delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the whole item view, so its element is left out of the next
                // collectPosts.
                contentContainer.removeView(element);
            }
        });

        // Anonymous subclass with no overrides; all drag behaviour comes from TouchDragListener.
        imageView.setOnTouchListener(new TouchDragListener(getActivity()) {
        });
    }

    public final int findInsertIndex() {
        // Inserts just after the focused child, so focus on child 1 gives 2; with no focus, the
        // index is the child count.
        View focusedChild = contentContainer.getFocusedChild();
        int startPoint = contentContainer.getChildCount();
        if (focusedChild != null) {
            startPoint = contentContainer.indexOfChild(focusedChild) + 1;
        }

        // When the insert point is the end, an empty text editor is appended and focused first.
        // The returned index then sits before that editor, so text can follow the new item.
        if (startPoint == contentContainer.getChildCount()) {
            PostContent.PostElement textElement = PostDraft.createTextElement();
            EditText editText = createTextView(textElement, false);
            contentContainer.addView(editText);
            editText.requestFocus();
        }
        return startPoint;
    }

    /**
     * Loads the post given by ARG_ARTICLE_ID for editing, or prepares a new post when no id is passed
     */
    public final void loadPostData() {
        String articleId = getArgs().getString(ARG_ARTICLE_ID);
        // With no id, a new post is created: online through a POST to "posts" parsed by
        // PostCreateParser, offline from DataLoader.POST_DRAFT mapped from JSON. ResultConsumer
        // mode 0 handles either.
        if (TextUtils.isEmpty(articleId)) {
            // These checks throw before any progress or request if the tracker or repository is
            // null.
            Objects.requireNonNull(AppComponent.current().tracker);
            ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;
            ((CreatePostController) articlePresenter.view).showProgress();
            CompositeDisposable disposables = (CompositeDisposable) articlePresenter.value;
            Service service = AppComponent.current().getServiceManager().getCurrentService();
            Objects.requireNonNull(articlePresenter.repository);
            Single single;
            // The service here comes from the service manager, while the edit path below uses
            // ServiceProvider.current().
            if (NetworkUtils.isConnected()) {
                single = new ServiceRequest2(service, "posts").post()
                        .map(new PostCreateParser());
            } else {
                single = Single.fromCallable(DataLoader.POST_DRAFT).map(ResultMapper.qgFromJson);
            }
            // onErrorReturn means ResultConsumer receives a fresh post even when the
            // request fails. ON_ERROR only sees errors raised after that point.
            disposables.add(single.onErrorReturn(ResultMapper.throwableToError)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultConsumer(articlePresenter, 0), Functions.ON_ERROR_MISSING));
        }
        else {
            Objects.requireNonNull(AppComponent.current().tracker);
            ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;
            // Editing needs a connection; when offline, this branch does nothing and shows no
            // progress.
            if (NetworkUtils.isConnected()) {
                ((CreatePostController) articlePresenter.view).showProgress();
                CompositeDisposable disposables = (CompositeDisposable) articlePresenter.value;
                Service service = ServiceProvider.current();
                // GET "posts/<id>" is parsed by PostEditParser and handed to ResultConsumer mode
                // 1; as on the new-post path, errors become a result through onErrorReturn.
                disposables.add(new ServiceRequest2(service, "posts/" + articleId).get()
                        .map(new PostEditParser())
                        .onErrorReturn(ResultMapper.throwableToError)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultConsumer(articlePresenter, 1), Functions.ON_ERROR_MISSING));
            }
        }
    }

    /**
     * Selects client item element clearing previous selection
     *
     * @param element item element
     */
    public final void selectItem(View element) {
        // Only image and video items change; text editors keep their state. Passing null, or a
        // view not in the container, deselects every item.
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            View childAt = contentContainer.getChildAt(i);
            PostContent.PostElement element1 = (PostContent.PostElement) childAt.getTag(R.id.toolbar_fmt_header);
            if (element1 != null) {
                switch (element1.getType()) {
                    case "image":
                    case "video":
                        //selected element is clicked
                        if (element == childAt) {
                            childAt.setSelected(true);
                            childAt.findViewById(R.id.selection).setVisibility(View.VISIBLE);
                        }
                        else {
                            childAt.setSelected(false);
                            childAt.findViewById(R.id.selection).setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    public void showProgress() {
        // The first call builds the dialog; later calls show it again only if it is hidden, so it
        // never appears twice.
        if (progressDialog2 == null) {
            progressDialog2 = AppComponent.current().getDialogs().showProgressDialog(getActivity(), "", getString(R.string.dlg_processing), true, true, null);
        }
        else if (!progressDialog2.isShowing()) {
            progressDialog2.show();
        }
    }
}
