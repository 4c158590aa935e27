/*
 * Turns consent, key/value, origin-attribute, session and time-zone input into frames posted on
 * the EventBus singleton. The type given at construction chooses the case and never changes. Each
 * case casts its argument to the class it expects. Only the session case calls another component,
 * refreshing CategoriesSwitchCallback before it posts.
 */
package app.frames;

import com.flurry.sdk.d2_2;
import com.flurry.sdk.o2_2;
import com.flurry.sdk.t2_2;
import com.flurry.sdk.x2_2;
import com.flurry.sdk.y2_2;

import java.util.HashMap;
import java.util.Objects;

public final class ProviderFrameHandler implements
                         FrameHandler // 0: consent  1: key/value pair  2: origin attributes  3: session info  otherwise: time zone
{
   public final int type;

   public ProviderFrameHandler(final int type) {
      this.type = type;
   }

   @Override
   public final void handle(final Object o) {
      switch (type) {
         case 0: {
            // A null consent is only logged at priority 2, below Logger2's default level, so
            // nothing is posted or shown. Any non-null consent posts a frame built from the same
            // constant arguments, with code 4.
            if ((api.Consent) o == null) {
               Logger2.log(2, "ConsentFrame", "Consent is null, do not send the frame.");
            } else {
               EventBus.getInstance().post(
                     new EventWrapper(
                           new o2_2(false, null), 4
                     )
               );
            }
            break;
         }
         case 1: {
            final KeyValueData keyValueData = (KeyValueData) o;
            final String a = keyValueData.key;
            final String b = keyValueData.value;

            // Posts when at least one of key and value is non-empty: ("", "x") posts, (null, "")
            // does not.
            if ((a != null && !a.isEmpty()) || (b != null && !b.isEmpty())) {
               EventBus.getInstance().post(
                     new EventWrapper(
                           new d2_2(
                                 a, b
               )
            ));
            }
            break;
         }
         case 2: {
            final OriginAttributeData s = (OriginAttributeData) o;
            Objects.requireNonNull(s);

            final HashMap<String, String> hashMap = new HashMap<String, String>();
            // put attribute version
            hashMap.put("fl.origin.attribute.version", null);
            // check param size
            if (hashMap.size() > 10) {
               final int size = hashMap.size();
               Logger2.log(2, "OriginAttributeFrame", "MaxOriginParams exceeded: " + size);
               hashMap.clear();
               hashMap.put("fl.parameter.limit.exceeded", String.valueOf(size));
            }
            EventBus.getInstance().post(
                  new EventWrapper(
                        new t2_2(null, hashMap), 7
            ));
            break;
         }
         case 3: {
            com.flurry.sdk.c_2 sessionInfo = (com.flurry.sdk.c_2) o;
            if (sessionInfo != null) {
               CategoriesSwitchCallback.refresh();
               // report_type
               int type = com.flurry.sdk.c1_2.a_2.AGENT_REPORT_TYPE_MAIN_DEVICE.d;
               if (sessionInfo.d != null) {
                  InstantAppInfo instantAppInfo = sessionInfo.d;
                  if (instantAppInfo != null && instantAppInfo.instantApp) {
                     type = com.flurry.sdk.c1_2.a_2.AGENT_REPORT_TYPE_INSTANT_APP.d;
                  }
               }
               EventBus.getInstance().post(
                     new x2_2(
                           new y2_2(
                                 sessionInfo.a, type, sessionInfo.b, sessionInfo.c
               )
            ));
            }
            "SessionInfoData".concat(String.valueOf(sessionInfo));
         }
         break;
         default: {
            // The time-zone string is wrapped and posted directly, with no filtering.
            final String timeZone = (String)o;
            EventBus.getInstance().post(
                  new EventWrapper(
                        new PayloadHolder(
                              timeZone
                        )
                  ));
            "TimeZoneProvider".concat(String.valueOf(timeZone));
            break;
         }
      }
   }
}
