/*
 * Builds the registration form's fields from an account XML document. Field definitions come from
 * two raw layout configs loaded one after the other into one SparseArray keyed by view id: the
 * base one first, then the one the running package names registration_config. Each field then
 * takes the text of the XML child named by its key. The name and email fields are then filled from
 * account-status attributes. Last, a non-empty card-country field gets a country code appended.
 */
package account;

import android.util.SparseArray;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.registration.RegistrationFormHelper;

import app.di3.ServiceLocator;
import forms.ProductInfo;
import kotlin.jvm.internal.Intrinsics;
import xml.XmlNode;

public final class RegistrationConfigParser implements XmlMapper<SparseArray<ProductInfo>> {
    @Override
    public SparseArray<ProductInfo> map(final XmlNode xmlNode) {
        Intrinsics.checkNotNullParameter(xmlNode, "xmlNode");
        SparseArray<ProductInfo> configArray = new SparseArray<>();
        RegistrationFormHelper.loadLayoutConfig(configArray, R.raw.registration_config_base);
        // getIdentifier finds the resource by name at run time, so this second config depends on
        // the installed package; it is loaded into the same array after the base one.
        RegistrationFormHelper.loadLayoutConfig(configArray, ServiceLocator.getInstance().context.getResources().getIdentifier("registration_config", "raw", ServiceLocator.getInstance().context.getPackageName()));
        boolean hasCountryCode = false;
        // Fill every configured field with the text of the matching XML child
        int size = configArray.size();
        if (0 < size) {
            int index = 0;
            // Walks the array by index rather than by key; a field whose key has no matching child
            // keeps whatever text it had before.
            do {
                int current = index;
                index++;
                ProductInfo field = configArray.valueAt(current);
                XmlNode fieldNode = xmlNode.findChild(field.key);
                if (fieldNode != null) {
                    field.text = fieldNode.value;
                }
            } while (index < size);
        }
        // account-status is only dereferenced inside the three checks below, so a document without
        // it throws only when one of those fields is configured.
        final XmlNode accountStatus = xmlNode.findChild("account-status");
        ProductInfo firstNameField = configArray.get(R.id.user_first_name);
        if (firstNameField != null) {
            firstNameField.text = accountStatus.attributes.get("first-name");
        }
        final ProductInfo lastNameField = configArray.get(R.id.user_last_name);
        if (lastNameField != null) {
            lastNameField.text = accountStatus.attributes.get("last-name");
        }
        final ProductInfo emailField = configArray.get(R.id.user_email);
        if (emailField != null) {
            // The email field is filled from the user-name attribute.
            emailField.text = accountStatus.attributes.get("user-name");
        }
        final XmlNode personalCountryNode = xmlNode.findChild("personal-country-code");
        final String personalCountryCode = personalCountryNode == null ? null : personalCountryNode.value;
        final XmlNode countryNode = xmlNode.findChild("country-code");
        final String countryCode = countryNode == null ? null : countryNode.value;
        ProductInfo cardCountryField = configArray.get(R.id.user_credit_card_country);
        if (cardCountryField != null) {
            String cardCountry = cardCountryField.text;
            // Runs only when the field already has text, which by now may have come from the XML
            // loop above; a null or empty value is left as it is.
            if (!(cardCountry == null || cardCountry.length() == 0)) {
                // Append the country code, falling back to the personal one
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(cardCountryField.text);
                stringBuilder.append(';');
                if (!(countryCode == null || countryCode.length() == 0)) {
                    hasCountryCode = true;
                }
                // Example: text DE with country-code FR gives DE;FR; with country-code empty and
                // personal-country-code IT it gives DE;IT; with both absent, append(Object) writes
                // null, giving DE;null.
                stringBuilder.append((Object) (hasCountryCode ? countryCode : personalCountryCode));
                cardCountryField.text = stringBuilder.toString();
            }
        }
        return configArray;
    }
}
