/*
 * Static helpers for billing form fields. loadLayoutConfig parses a raw XML resource through
 * parseRawXml and stores each item in a SparseArray of ProductInfo keyed by its resolved
 * layout_id. buildBillingInfo later looks up each billing field id in that array and copies the
 * text into a BillingInfoUiData. getCountries builds a sorted country list from the ISO country
 * codes.
 */
package com.evsanor.dravino.android.registration;

import android.content.res.Resources;
import android.util.SparseArray;

import com.evsanor.dravino.android.china.R;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import forms.ProductInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import app.catalog3.Country;

import logging.Logger2;

import app.di3.AppComponent2;

import utils.ViewConstants;

public class RegistrationFormHelper {
    /**
     * The order here sets the first ten entries returned by getAllBillingFieldIds.
     */
    public static int[] creditCardFieldIds = {
            R.id.payment_credit_card_holder
            , R.id.payment_credit_card_number
            , R.id.payment_credit_cvv
            , R.id.payment_credit_card_expire_year
            , R.id.payment_credit_card_expire_month
            , R.id.payment_credit_card_street
            , R.id.payment_credit_card_city
            , R.id.payment_credit_card_state
            , R.id.payment_credit_card_zip
            , R.id.payment_credit_card_country
    };
    public static int[] addressFieldIds = {
            R.id.payment_credit_card_street
            , R.id.payment_credit_card_city
            , R.id.payment_credit_card_state
            , R.id.payment_credit_card_zip
            , R.id.payment_credit_card_country
            , R.id.user_credit_card_country
    };

    /**
     * Filled once at class load with every id from getAllBillingFieldIds, not only
     * addressFieldIds: 13 entries, with payment_credit_card_country appearing twice.
     */
    public static List<Integer> addressFieldIdList = new ArrayList<>();

    static {
        for (int id : getAllBillingFieldIds()) {
            addressFieldIdList.add(id);
        }
    }

    public static BillingInfoUiData buildBillingInfo(SparseArray<ProductInfo> billingConfig) {
        // Ids with no config entry are left out of the map, and a null config gives an empty map;
        // the repeated country id just writes the same key twice.
        int fields[] = getAllBillingFieldIds();
        HashMap<Integer, String> map = new HashMap<>();

        if (billingConfig != null) {
            for (int id : fields) {
                ProductInfo info = billingConfig.get(id);
                if (info != null) {
                    String text = info.text;
                    map.put(id, text);
                }
            }
        }
        BillingInfoUiData result = new BillingInfoUiData(map);
        return result;
    }

    public static int[] getAllBillingFieldIds() {
        // Three slots follow the card ids: with 10 card ids the result has 13, and indexes 10 to
        // 12 hold card type, card country and user country.
        int[] fields = new int[creditCardFieldIds.length + 3];
        System.arraycopy(creditCardFieldIds, 0, fields, 0, creditCardFieldIds.length);
        fields[creditCardFieldIds.length] = R.id.payment_credit_card_type;
        fields[creditCardFieldIds.length + 1] = R.id.payment_credit_card_country;
        fields[creditCardFieldIds.length + 2] = R.id.user_credit_card_country;
        return fields;
    }

    public static List<Country> getCountries() {
        String countryCodes[] = Locale.getISOCountries();
        List<Country> countries = new ArrayList<>(countryCodes.length);
        for (String code : countryCodes) {
            // Each Country gets -1 and the ISO code in both string slots; the sort below compares
            // the name field.
            countries.add(new Country(-1, code, code));
        }

        final Collator collator = Collator.getInstance();
        // SECONDARY strength ignores case differences but keeps accent differences.
        collator.setStrength(Collator.SECONDARY);
        Collections.sort(countries, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                Country ctr0 = (Country) o;
                Country ctr1 = (Country) o1;
                return collator.compare(ctr0.name, ctr1.name);
            }
        });

        return countries;
    }

    public static NodeList parseRawXml(int xmlRaw) throws ParserConfigurationException, SAXException, IOException {
        Resources res = AppComponent2.current().appContext.getResources();
        // The stream is closed in finally, whether parsing succeeds or throws.
        InputStream in_s = res.openRawResource(xmlRaw);

        Document doc;
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            doc = dBuilder.parse(in_s);
        } finally {
            in_s.close();
        }

        // normalize merges adjacent text nodes before the item elements are read.
        doc.getDocumentElement().normalize();

        // Returns every element named item at any depth, in document order.
        NodeList nodeList = doc.getElementsByTagName("item");

        return nodeList;
    }

    public static void loadLayoutConfig(SparseArray<ProductInfo> billingConfig, int layoutXmlResId) {
        // A resource id of 0 means no config, and the array is left unchanged.
        if (layoutXmlResId == 0) {
            return;
        }
        try {
            NodeList nodeList = parseRawXml(layoutXmlResId);

            int numNodes = nodeList.getLength();
            for (int i = 0; i < numNodes; i++) {
                Node node = nodeList.item(i);
                // getElementsByTagName returns only elements, so this cast holds.
                Element elem = (Element) node;
                String layoutIdStr = elem.getAttribute("layout_id");
                // layout_id is resolved as an id resource name and becomes the key, so for two
                // items with the same layout_id the later one wins.
                int layoutId = ViewConstants.getIdentifier(
                        AppComponent2.current().appContext,
                        "id",
                        layoutIdStr
                );
                ProductInfo info = new ProductInfo(elem);
                billingConfig.put(layoutId, info);
            }
        } catch (Exception e) {
            Logger2.log("RegistrationActivity", "no extra registration config");
            e.printStackTrace();
        }
    }
}
