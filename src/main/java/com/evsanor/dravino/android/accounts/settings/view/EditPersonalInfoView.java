/*
 * Fills the name fields from the user info, and on save checks both names and sends them as a PUT
 * with a JSON body. Once the request succeeds it copies them into the user info, refreshes the
 * profile and calls the listener's onSave. setService has to run before save, since save sends
 * nothing while no account is set. The pending request is held in disposables and dropped when the
 * view leaves the window.
 */
package com.evsanor.dravino.android.accounts.settings.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.di3.AppComponent2;
import app.utils.TextFieldUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import issues.repository.UserProfileRepository;

/**
 * Edits the first and last name of the account. Saving sends them to the service's profile
 * (v1/accounts/current/profile, the path the profile is read from), refreshes the cached profile
 * and tells the listener.
 */
public class EditPersonalInfoView extends BaseUserInfoView {
    public final TextInputLayout firstNameLayout;
    public final TextInputLayout lastNameLayout;
    public final View saveButton;
    public Service service;
    public UserProfileRepository userProfileRepository;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public EditPersonalInfoView(Context context, UserInfo userInfo) {
        // A null user info is replaced by an empty one, so the fields and the success handler have
        // an object to read and write.
        super(context, userInfo == null ? new UserInfo() : userInfo);
        LayoutInflater.from(context).inflate(R.layout.edit_personal_info, this, true);
        toolbar = findViewById(R.id.toolbar);
        firstNameLayout = findViewById(R.id.user_first_name);
        lastNameLayout = findViewById(R.id.user_last_name);
        saveButton = findViewById(R.id.dialog_confirm);
        firstNameLayout.getEditText().setText(this.userInfo.firstName);
        lastNameLayout.getEditText().setText(this.userInfo.lastName);
        toolbar.setNavigationOnClickListener(v -> {
            if (listener != null) {
                listener.close();
            }
        });
        saveButton.setOnClickListener(v -> save());
        // The address row is optional in the layout; without it no tap reaches onAddressClick.
        View address = findViewById(R.id.user_address);
        if (address != null) {
            address.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddressClick();
                }
            });
        }
    }

    /**
     * The account whose profile is edited; -1 means the preferred one.
     */
    public void setService(long serviceId) {
        this.service = serviceId == -1L
                ? AppComponent2.current().getDbManager().getPreferred()
                : AppComponent2.current().getDbManager().findById(serviceId);
    }

    public void setUserProfileRepository(UserProfileRepository userProfileRepository) {
        this.userProfileRepository = userProfileRepository;
    }

    /**
     * Both names are required; the first empty field shows why.
     */
    public void save() {
        String firstName = TextFieldUtils.getText(firstNameLayout).trim();
        String lastName = TextFieldUtils.getText(lastNameLayout).trim();
        // Both errors are set on each save, so a field that was fixed loses its earlier message.
        firstNameLayout.setError(TextUtils.isEmpty(firstName) ? getContext().getString(R.string.error_field_required) : null);
        lastNameLayout.setError(TextUtils.isEmpty(lastName) ? getContext().getString(R.string.error_field_required) : null);
        // Without an account the errors still show, but nothing is sent.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || service == null) {
            return;
        }
        // Disabled so a second tap cannot send another PUT while one is pending; only the error
        // path enables it again.
        saveButton.setEnabled(false);
        ServiceRequest2 request = new ServiceRequest2(service, "v1/accounts/current/profile");
        JsonObject body = new JsonObject();
        body.addProperty("firstName", firstName);
        body.addProperty("lastName", lastName);
        request.setBody(body);
        // The request runs on the io scheduler and its result comes back on the main thread, where
        // the toast and the views may be touched; the subscription joins disposables so detaching
        // cancels it.
        disposables.add(request.put()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The model takes the new names only after the service accepted them, so a
                    // failed save leaves the old ones.
                    userInfo.firstName = firstName;
                    userInfo.lastName = lastName;
                    // not tied to this view, which closes now: the stored profile is announced
                    // (UserInfoUpdatedEvent) to the account's details
                    app.publication.tasks.AccountApi.getProfile(service).subscribe(info -> { }, Throwable::printStackTrace);
                    if (userProfileRepository != null) {
                        userProfileRepository.getUserProfile(service, true, true)
                                .subscribe(profile -> { }, Throwable::printStackTrace);
                    }
                    if (listener != null) {
                        listener.onSave();
                    }
                }, error -> {
                    // The button comes back so the user can retry after reading the error message.
                    saveButton.setEnabled(true);
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                }));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing the pending request here keeps its callbacks from running against a detached
        // view; clear, unlike dispose, leaves the container usable if the view is attached again.
        disposables.clear();
        super.onDetachedFromWindow();
    }
}
