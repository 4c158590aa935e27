/*
 * Handles clicks on the article details screen, where the kind set at construction picks the
 * action: kind 0 closes the screen and any other value prints the current article.
 */
package app.articles;

import android.view.View;

import app.articledetails.ArticleDetailsPresenter;
import nn.Intrinsics;

public final class ViewClickListener implements View.OnClickListener {
	public final ArticleDetailsController owner;
	public final int kind;

	public ViewClickListener(ArticleDetailsController owner, int kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				BaseController controller = owner;
				Intrinsics.e(controller, "this$0");
				controller.finish();
				return;
			}
			default: {
				ArticleDetailsController controller = owner;
				Intrinsics.e(controller, "this$0");
				ArticleDetailsPresenter articleDetailsPresenter = controller.articleFlowController;
				// Printing is skipped when no details presenter is set.
				if (articleDetailsPresenter != null) {
					articleDetailsPresenter.onPrint(controller.article);
				}
				return;
			}
		}
	}
}
