package com.appboy;

import app.article.model.Article;
import app.onboarding4.OnboardingViewModel;

import com.evsanor.dravino.android.NewspaperView;

import app.interests.model.Category;
import catalog.InterestSearchItem;

/**
 * The delayed and retry steps that need their owner, a flag and one item; the constructor used
 * fixes kind.
 */
public final class m_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final Object item;

    public m_2(NewspaperView target, boolean flag, Article item) {
        this.kind = 0;
        this.target = target;
        this.flag = flag;
        this.item = item;
    }

    public m_2(OnboardingViewModel target, boolean flag, Category item) {
        this.kind = 1;
        this.target = target;
        this.flag = flag;
        this.item = item;
    }

    public m_2(OnboardingViewModel target, boolean flag, InterestSearchItem item) {
        this.kind = 2;
        this.target = target;
        this.flag = flag;
        this.item = item;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Opens the article asked for once the issue is shown.
                ((NewspaperView) target).openArticle((Article) item);
                return;
            case 1:
                // Retries the interest change that failed.
                ((OnboardingViewModel) target).setInterestChecked(flag, (Category) item);
                return;
            default:
                ((OnboardingViewModel) target).setPublicationChecked(flag, (InterestSearchItem) item);
        }
    }
}
