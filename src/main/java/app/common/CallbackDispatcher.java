/*
 * Groups many small RxJava callbacks into one class, with the behavior picked by the int mode
 * given to the constructor. Shared static instances are handed to Rx chains. As a Consumer it
 * prints, swallows or logs throwables, calls CatalogRegistry.getCatalog for an added service,
 * stores an OAuth token from a JSON reply, or sorts a list. As a BiFunction it joins two inputs
 * into a pair, a reading location, a merged Resource or an updated catalog item. As a Predicate it
 * filters preference and service events. Each interface method switches on the mode on its own, so
 * a mode a method does not list falls to that method's default branch.
 */
package app.common;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.model.BookPosition;
import com.evsanor.dravino.android.core.model.BookReadingPosition;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.view.OrderImageView;

import io.jalbetix.androidsdk.publication.Location;
import io.jalbetix.androidsdk.publication.Locator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.publication.tasks.OAuthUploader;
import app.book.BookReadingLocation;
import app.catalog3.CatalogRegistry;
import app.catalog3.CatalogStatus;
import events.PreferenceChangedEvent;
import app.events.ServiceAddedEvent;
import logging.Logger;
import app.ui3.BundleUtils;

/**
 * One object serves four functional interfaces and an image listener, so the same shared instance
 * can be passed wherever any of them is expected.
 */
public final class CallbackDispatcher
        implements io.reactivex.functions.Consumer,
        io.reactivex.functions.Function,
        io.reactivex.functions.BiFunction,
        io.reactivex.functions.Predicate,
        OrderImageView.ImageSetListener {
    /**
     * Modes 0, 2, 3, 12 and 19 print the throwable's stack trace in accept(); PREDICATE shares
     * mode 0.
     */
    public static final CallbackDispatcher errorPrinter=new CallbackDispatcher(0);
    /**
     * Mode 1 discards the throwable in accept(), as do emptyHandler and EMPTY. In test() it falls
     * to the default branch and reads the service's trial flag.
     */
    public static final CallbackDispatcher serviceActivePredicate=new CallbackDispatcher(1);
    public static final CallbackDispatcher listSorter=new CallbackDispatcher(2);
    public static final CallbackDispatcher getDefault=new CallbackDispatcher(3);
    /**
     * Mode 4 also discards errors in accept(), as does silentErrorHandler. As a BiFunction it
     * reaches the default branch and pairs two JSON elements.
     */
    public static final CallbackDispatcher pairCombiner=new CallbackDispatcher(4);
    public static final CallbackDispatcher oAuthUploader=new CallbackDispatcher(5);
    /**
     * Same mode as wifiErrorLogger below, so the two behave identically.
     */
    public static final CallbackDispatcher idEmptyHandler=new CallbackDispatcher(6);
    /**
     * Mode 7 logs the throwable under the "DownloadService" tag, and mode 8 below logs it under
     * "WifiScanner".
     */
    public static final CallbackDispatcher mylibraryDisabler=new CallbackDispatcher(7);
    public static final CallbackDispatcher accessTokenSaver=new CallbackDispatcher(8);
    /**
     * Mode 9 clears LibraryManager.isLoading before printing, so the flag does not stay set after
     * the load fails.
     */
    public static final CallbackDispatcher readingPositionMapper=new CallbackDispatcher(9);
    /**
     * Mode 10, as a Consumer, takes the token and its expiry from a JSON reply into
     * OAuthUploader's static fields.
     */
    public static final CallbackDispatcher rxErrorLogger=new CallbackDispatcher(10);
    /**
     * Mode 11, as a BiFunction, builds a BookReadingLocation from a saved position and the current
     * Locator.
     */
    public static final CallbackDispatcher bookReadingLocationMapper=new CallbackDispatcher(11);
    public static final CallbackDispatcher identityPredicate=new CallbackDispatcher(12);
    /**
     * Mode 13 discards the throwable; mode 14 logs it under "RX Exception", and mode 15 under
     * "GeofenceScanner".
     */
    public static final CallbackDispatcher myLibraryErrorLogger=new CallbackDispatcher(13);
    public static final CallbackDispatcher pair=new CallbackDispatcher(14);
    public static final CallbackDispatcher navigationPanelHandler=new CallbackDispatcher(15);
    /**
     * Mode 16 in test() returns the incoming Boolean unchanged; in accept() it logs the
     * throwable's message.
     */
    public static final CallbackDispatcher yieldSorter=new CallbackDispatcher(16);
    /**
     * Mode 17 logs under "MyLibraryController"; ERROR_CONSUMER shares this mode.
     */
    public static final CallbackDispatcher libSectionErrorLogger=new CallbackDispatcher(17);
    /**
     * Mode 18 pairs a publication item with a first item.
     */
    public static final CallbackDispatcher resultMerger=new CallbackDispatcher(18);
    public static final CallbackDispatcher enablePredicate=new CallbackDispatcher(19);
    /**
     * Mode 20 sorts a list in place in accept().
     */
    public static final CallbackDispatcher serviceAddedPredicate=new CallbackDispatcher(20);
    public static final CallbackDispatcher activePredicate=new CallbackDispatcher(21);
    public static final CallbackDispatcher bookReaderErrorLogger=new CallbackDispatcher(22);
    /**
     * Mode 23 copies a status onto a catalog item.
     */
    public static final CallbackDispatcher defaultServicePredicate=new CallbackDispatcher(23);
    /**
     * Mode 25 passes only preference events for one key.
     */
    public static final CallbackDispatcher enabledSmartPredicate=new CallbackDispatcher(25);
    public static final CallbackDispatcher predicate=new CallbackDispatcher(26);
    public static final CallbackDispatcher trialPredicate=new CallbackDispatcher(27);
    public static final CallbackDispatcher mappedEventPredicate=new CallbackDispatcher(28);
    public static final CallbackDispatcher initRadio=new CallbackDispatcher(29);
    /** Mode 30 pairs two bus events in e() and copies a loaded list in apply(). */
    public static final CallbackDispatcher INSTANCE=new CallbackDispatcher(30);
    /** Mode 24 combines two Resources in e(). */
    public static final CallbackDispatcher COMBINER=new CallbackDispatcher(24);
    /** Loads the catalog of each added service (mode 6). */
    public static final CallbackDispatcher wifiErrorLogger=new CallbackDispatcher(6);
    public static final CallbackDispatcher emptyHandler=new CallbackDispatcher(1);
    public static final CallbackDispatcher EMPTY=new CallbackDispatcher(1);
    public static final CallbackDispatcher silentErrorHandler=new CallbackDispatcher(4);
    public static final CallbackDispatcher PREDICATE=new CallbackDispatcher(0);
    public static final CallbackDispatcher ERROR_CONSUMER=new CallbackDispatcher(17);
    public static final CallbackDispatcher errorHandler=new CallbackDispatcher(22);
    /** Keeps the local list once the server's list is written (mode 5). */
    public static final CallbackDispatcher DOWNLOAD_ERROR_LOGGER=new CallbackDispatcher(5);
    /**
     * Fixed at construction. The shared instances use 0 to 30; modes 24 and 30 are handled in e()
     * only, and apply() serves mode 30.
     */
    public final int mode;

    public CallbackDispatcher(int i) {
        this.mode=i;
    }

    @Override
    public void accept(Object object) {
        // Each branch casts the argument to the type its mode expects; any other argument type
        // throws ClassCastException.
        switch(this.mode) {
            case 0:
                ((Throwable)object).printStackTrace();
                return;
            case 1: {
                Throwable throwable=(Throwable)object;
                return;
            }
            case 2:
                ((Throwable)object).printStackTrace();
                return;
            case 3:
                ((Throwable)object).printStackTrace();
                return;
            case 4: {
                Throwable throwable=(Throwable)object;
                return;
            }
            case 6: {
                ServiceAddedEvent serviceAddedEvent=(ServiceAddedEvent)object;
                CatalogRegistry.getCatalog(serviceAddedEvent.service);
                return;
            }
            case 7:
                Logger.error("DownloadService",(Throwable)object);
                return;
            case 8:
                Logger.error("WifiScanner",(Throwable)object);
                return;
            case 9: {
                Throwable throwable=(Throwable)object;
                LibraryManager.isLoading=false;
                throwable.printStackTrace();
                return;
            }
            case 10: {
                JsonElement jsonElement=(JsonElement)object;
                JsonObject jsonObject=jsonElement.getAsJsonObject();
                // JsonObject.get returns null for a missing member, so a reply without either
                // field throws here, and a token read before that point is kept.
                OAuthUploader.accessToken=jsonObject.get("access_token").getAsString();
                OAuthUploader.tokenExpiry=jsonObject.get("expires_on").getAsLong();
                return;
            }
            case 12:
                ((Throwable)object).printStackTrace();
                return;
            case 13: {
                Throwable throwable=(Throwable)object;
                return;
            }
            case 14:
                Logger.error("RX Exception",(Throwable)object);
                return;
            case 15:
                Logger.error("GeofenceScanner",(Throwable)object);
                return;
            case 17:
                Logger.error("MyLibraryController",(Throwable)object);
                return;
            case 19:
                ((Throwable)object).printStackTrace();
                return;
            case 20:
                // The sort changes the caller's own list, which must therefore be mutable.
                Collections.sort((List)object,com.appboy.ui.c_2.m);
                return;
            // This branch takes modes 5, 11, 16, 18 and 21 through 30.
            default: {
                String message=((Throwable)object).getMessage();
                // A throwable without a message is logged as an empty string instead of null.
                Logger.log("BookReaderViewModel",message==null ? "" : message);
                return;
            }
        }
    }

    @Override
    public Object apply(Object object, Object object2) {
        switch(this.mode) {
            case 5: {
                List list=(List)object;
                // The Boolean is cast but has no effect on the result.
                Boolean flag=(Boolean)object2;
                return list;
            }
            case 11: {
                NullableValue nullableValue=(NullableValue)object;
                NullableValue nullableValue2=(NullableValue)object2;
                // The first input wraps the saved BookReadingPosition and the second the current
                // Locator. With no saved position, the locator built here stays null.
                BookReadingPosition bookReadingPosition=(BookReadingPosition)nullableValue.value;
                String deviceName=null;
                Locator locator;
                if(bookReadingPosition==null) {
                    locator=null;
                } else {
                    String href=bookReadingPosition.position.getHref();
                    String mediaType=bookReadingPosition.position.getMediaType();
                    String fragment=bookReadingPosition.position.getFragment();
                    Integer position=bookReadingPosition.position.getPosition();
                    Integer offset=bookReadingPosition.position.getOffset();
                    // Only the position, offset and fragment carry over into the Location; the
                    // other arguments are null.
                    Location location=new Location(null,null,position,null,offset,fragment);
                    locator=new Locator(href,mediaType,null,location,null,null,null);
                }
                Locator locator2=(Locator)nullableValue2.value;
                BookReadingPosition bookReadingPosition2=(BookReadingPosition)nullableValue.value;
                String string2;
                BookPosition bookPosition;
                if(bookReadingPosition2!=null&&(bookPosition=bookReadingPosition2.position)!=null) {
                    string2=bookPosition.getBookId();
                } else {
                    string2=null;
                }
                // A missing saved position, or one without a BookPosition, gives an empty book id
                // rather than null.
                if(string2==null) {
                    string2="";
                }
                BookReadingPosition bookReadingPosition3=(BookReadingPosition)nullableValue.value;
                if(bookReadingPosition3!=null) {
                    deviceName=bookReadingPosition3.deviceName;
                }
                // The current Locator goes first and the one rebuilt from the saved position
                // second; a missing device name becomes "".
                return new BookReadingLocation(locator2,locator,string2,deviceName!=null ? deviceName : "");
            }
            case 18: {
                LibraryManager.PublicationItem publicationItem=(LibraryManager.PublicationItem)object;
                LibraryManager.FirstItem firstItem=(LibraryManager.FirstItem)object2;
                return new kotlin.Pair<>(publicationItem,firstItem);
            }
            case 23: {
                NullableValue newspaper=(NullableValue)object;
                NullableValue masthead=(NullableValue)object2;
                CatalogItem catalogItem=(CatalogItem)newspaper.value;
                if(catalogItem!=null) {
                    // The status is overwritten even when the masthead value is null. The item is
                    // changed in place and the same wrapper is returned, so downstream code sees
                    // the new status.
                    catalogItem.status=(CatalogStatus)masthead.value;
                }
                return newspaper;
            }
            case 24: {
                Resource resource=(Resource)object;
                Resource resource2=(Resource)object2;
                Resource result;
                // Precedence is Idle, then loading, then error, then success, judged over both
                // inputs. For example, Idle with Success gives Idle, and loading with error gives
                // LoadResultEmpty. Reordering these checks changes the combined state.
                if(!(resource instanceof Resource.Idle)&&!(resource2 instanceof Resource.Idle)) {
                    if(!BundleUtils.isLoading(resource)&&!BundleUtils.isLoading(resource2)) {
                        if(!BundleUtils.isError(resource)&&!BundleUtils.isError(resource2)) {
                            kotlin.Pair zipped=BundleUtils.getDataPair(resource,resource2);
                            result=new Resource.Success<>(zipped,false,2);
                        } else {
                            String message=BundleUtils.getErrorMessage(resource,resource2);
                            boolean retryable=BundleUtils.isRetryable(resource,resource2);
                            kotlin.Pair zipped=BundleUtils.getDataPair(resource,resource2);
                            // Even the error result carries whatever data both sides hold, paired
                            // by BundleUtils.getDataPair.
                            result=new Resource.Error<>(message,retryable,zipped,false,8);
                        }
                    } else {
                        kotlin.Pair zipped=BundleUtils.getDataPair(resource,resource2);
                        result=new Resource.LoadResultEmpty<>(zipped,false,2);
                    }
                } else {
                    result=new Resource.Idle<>();
                }
                return result;
            }
            case 30:
                // The two latest events, of any type; subscribers only need the signal.
                return new kotlin.Pair<>(object,object2);
            // Here the result is android.util.Pair, while modes 18 and 30 return kotlin.Pair, so
            // callers must cast to the type that matches their mode.
            default: {
                JsonElement jsonElement=(JsonElement)object;
                JsonElement jsonElement2=(JsonElement)object2;
                return new Pair<>(jsonElement,jsonElement2);
            }
        }
    }

    /**
     * This method ignores the mode, so every instance copies the list.
     */
    @Override
    public Object apply(Object object) {
        // The loaded list is handed on as a list of its own, so later changes to the source list
        // do not reach the receiver's state.
        return new ArrayList<>((List)object);
    }

    @Override
    public boolean test(Object object) {
        switch(this.mode) {
            // A null Boolean cannot be unboxed here.
            case 16: {
                Boolean enabled=(Boolean)object;
                return enabled;
            }
            case 25: {
                PreferenceChangedEvent preferenceChangedEvent=(PreferenceChangedEvent)object;
                // The key AppPreferences stores the selected data directory under.
                return nn.h_2.a(preferenceChangedEvent.key,"selected_dir");
            }
            case 26: {
                ServiceAddedEvent serviceAddedEvent=(ServiceAddedEvent)object;
                return serviceAddedEvent.service.trialActive;
            }
            case 27: {
                ServiceAddedEvent serviceAddedEvent=(ServiceAddedEvent)object;
                return serviceAddedEvent.service.trialActive;
            }
            // Modes 26, 27 and every unlisted mode, including the error-handler instances, read
            // the added service's trialActive flag; the argument must be a ServiceAddedEvent.
            default: {
                ServiceAddedEvent serviceAddedEvent=(ServiceAddedEvent)object;
                return serviceAddedEvent.service.trialActive;
            }
        }
    }

    /**
     * Does nothing in any mode.
     */
    @Override
    public void onImageSet(OrderImageView orderImageView) {
    }

}
