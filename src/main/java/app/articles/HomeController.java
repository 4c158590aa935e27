/*
 * Home screen controller that, on view creation, marks the HOME navigation item active through the
 * app component's fileStore and inflates the home layout without attaching it to the container.
 * The no-argument constructor passes a default Collection, which the other constructor ignores.
 */
package app.articles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;

import app.di3.AppComponent2;
import app.navigation.NavigationBarHelper;

public final class HomeController extends BaseController {
    public HomeController() {
        this(Collection.createDefault());
    }

    public HomeController(final Collection book) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        AppComponent2.current().fileStore.setNavigationButtonActive(HomeController.this, NavigationBarHelper.NavigationItem.HOME);
        View view = inflater.inflate(R.layout.viewcontroller_home, container, false);
        return view;

    }


}
