package app.banners;

/**
 * What shows the banner cards of a card provider (FenmeRenPresenter takes one). The app hands the
 * presenter none and no code calls a host through this type, so it declares no methods.
 */
public interface BannerHost {
}
