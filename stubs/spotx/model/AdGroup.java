// Stand-in for a SpotX ad group (renamed): the ads answering one request.
package spotx.model;

import java.util.ArrayList;

import spotx.AdRequest;

public class AdGroup {
    public final AdRequest request;
    public final ArrayList<Ad> ads = new ArrayList<>();

    public AdGroup(AdRequest request) {
        this.request = request;
    }

    @Override
    public String toString() {
        return "AdGroup(" + ads.size() + " ads)";
    }
}
