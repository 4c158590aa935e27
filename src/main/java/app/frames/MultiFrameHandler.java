/*
 * Builds analytics frames from several kinds of input and posts them through the EventBus
 * singleton. The type given at construction picks which kind a handler accepts and never changes.
 * Each call casts its argument to the class its case expects, so a handler fed the wrong object
 * throws ClassCastException. Crash reports for uncaught exceptions skip the bus and go straight to
 * the core crash handler. Device status is read fresh from system services on every call.
 */
package app.frames;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.flurry.sdk.a0_2;
import com.flurry.sdk.c1_2;
import com.flurry.sdk.f2_2;
import com.flurry.sdk.l3_2;
import com.flurry.sdk.m2_2;
import com.flurry.sdk.s2_2;
import com.flurry.sdk.y1_2;
import com.flurry.sdk.z1_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class MultiFrameHandler implements
                            FrameHandler // 0: int pair  1: error report  2: location  3: report data  otherwise: device status
{
   /**
    * Selects the switch case in handle; values other than 0 to 3 all fall to the device-status
    * branch.
    */
   public final int type;

   public MultiFrameHandler(final int type) {
      this.type = type;
   }

   @Override
   public final void handle(final Object o) {
      switch (this.type) {
         case 0:
            final IntPair pair = (IntPair) o;
            // The frame keeps just the two element codes and is posted wrapped with code 3.
            final m2_2 nv = new m2_2(pair.first.code, pair.second.code);
            final EventWrapper ew1 = new EventWrapper(
                  nv, 3
            );
            EventBus.getInstance().post(ew1);
            break;
         case 1: {// error report
            final CrashReport crashReport = (CrashReport) o;
            final AtomicInteger errorCounter = y1_2.e;
            api.EventRecordStatus status;
            // A null report is only logged, at priority 2, which Logger2's default level drops,
            // and no frame is sent.
            if (crashReport == null) {
               Logger2.log(2, "StreamingErrorFrame", "Error is null, do not send the frame.");
               status = api.EventRecordStatus.kFlurryEventFailed;
            } else {
               // Only uncaught-exception reports carry their log messages and take the direct
               // crash-handler route below.
               final boolean isUncaught = l3_2.UNCAUGHT_EXCEPTION_ID.c.equals(crashReport.errorId);

               List logMessages = null;
               if (isUncaught) {
                  logMessages = crashReport.logMessages;
               }
               // Each non-null report takes the next value of the shared atomic counter, so
               // numbering stays consistent across threads.
               final int incrementAndGet = y1_2.e.incrementAndGet();
               String stackTrace;
               final String errorId = stackTrace = crashReport.errorId;
               final long timestamp = crashReport.timestamp;
               final String message = crashReport.message;
               final String details = crashReport.details;
               if (crashReport.throwable != null) {
                  // Each stack element is followed by c1_2.a. Only the direct cause's elements are
                  // added, under a "Caused by: " line, so deeper causes and exception messages are
                  // left out.
                  final StringBuilder sb = new StringBuilder();
                  for (final StackTraceElement obj : crashReport.throwable.getStackTrace()) {
                     sb.append(obj);
                     sb.append(c1_2.a);
                  }
                  if (crashReport.throwable.getCause() != null) {
                     sb.append(c1_2.a);
                     sb.append("Caused by: ");
                     for (final StackTraceElement obj2 : crashReport.throwable.getCause().getStackTrace()) {
                        sb.append(obj2);
                        sb.append(c1_2.a);
                     }
                  }
                  stackTrace = sb.toString();
               } else {
                  stackTrace = "";
               }
               int errorType;
               // Throwable with the uncaught id gives UNRECOVERABLE_CRASH; any other throwable
               // gives CAUGHT_EXCEPTION; no throwable with the native-crash id gives
               // UNRECOVERABLE_CRASH; anything else gives RECOVERABLE_ERROR.
               if (crashReport.throwable != null) {
                  if (l3_2.UNCAUGHT_EXCEPTION_ID.c.equals(errorId)) {
                     errorType = y1_2.a_2.UNRECOVERABLE_CRASH.d;
                  } else {
                     errorType = y1_2.a_2.CAUGHT_EXCEPTION.d;
                  }
               } else if (l3_2.NATIVE_CRASH.c.equals(errorId)) {
                  errorType = y1_2.a_2.UNRECOVERABLE_CRASH.d;
               } else {
                  errorType = y1_2.a_2.RECOVERABLE_ERROR.d;
               }
               int logType;
               // The log type depends only on whether a throwable is present, not on the error id.
               if (crashReport.throwable == null) {
                  logType = y1_2.b_2.NO_LOG.d;
               } else {
                  logType = y1_2.b_2.ANDROID_LOG_ATTACHED.d;
               }
               final char[] chars = CharTable.chars;
               final int count = 1;
               final String emptyValue = "";
               // The occurrence count is fixed at 1, and the last two string fields are empty for
               // every report built here.
               final y1_2 errorFrame = new y1_2(
                       new z1_2(
                               incrementAndGet, errorId, timestamp, message, details, stackTrace, errorType, logType,
                               crashReport.parameters, crashReport.extraParameters,
                               count, logMessages,
                               emptyValue, emptyValue
                       )
               );
               if (isUncaught) {
                  // If the core has no crash handler yet, an uncaught report is dropped here and
                  // never reaches the bus.
                  com.flurry.sdk.k1_2 crashHandler = EventBus.getInstance().core.crashModule.crashHandler;
                  if (crashHandler != null) {
                     crashHandler.a(errorFrame);
                  }
               } else {
                  EventBus.getInstance().post(errorFrame);
               }
               status = api.EventRecordStatus.kFlurryEventRecorded;
            }
            if (crashReport != null) {
               final String details = crashReport.details;
            }
         }
         break;
         case 2: // location
            final LocationInfo locationInfo = (LocationInfo) o;
            // Null input throws NullPointerException here, before any frame is built.
            Objects.requireNonNull(locationInfo);
            s2_2 gv = new s2_2(
                  -1,
                  locationInfo.providerEnabled,
                  locationInfo.hasPermission,
                  locationInfo.location
            );
            final EventWrapper ew2 = new EventWrapper(
                  gv, 6
            );
            EventBus.getInstance().post(ew2);
            "LocationProvider".concat(String.valueOf(o));
            break;
         case 3: {
            final ReportData reportData = (ReportData) o;
            // Null report data is skipped silently; otherwise it is wrapped and posted with code
            // 3.
            if (reportData != null) {
               final ReportWrapper rw = new ReportWrapper(
                     new f2_2(reportData), 3
               );
               EventBus.getInstance().post(rw);
            }
            break;
         }
         default: {
            // device status
            DeviceStatusData deviceStatusData = (DeviceStatusData)o;
            if (deviceStatusData != null) {
               final HashMap<String, Map<String, String>> hashMap = new HashMap<>();
               // Boot time, disk and carrier details are gathered only for the start snapshot.
               // Memory and battery are read for both, with keys suffixed .start or .end.
               if (deviceStatusData.atStart) {
                  // Boot time is wall-clock now minus time since boot: now 1,000,000 ms with
                  // 400,000 ms elapsed gives 600,000.
                  hashMap.put("boot.time", DeviceStatusFrame.asValueMap(Long.toString(System.currentTimeMillis() - SystemClock.elapsedRealtime())));

                  final String absolutePath = Environment.getRootDirectory().getAbsolutePath();
                  // get disk stats.
                  StatFs statFs = new StatFs(absolutePath);
                  // Sizes are reported as StatFs block counts, not bytes, for the system root
                  // directory.
                  hashMap.put("disk.size.total.internal", DeviceStatusFrame.asValueMap(Long.toString(statFs.getBlockCountLong())));
                  hashMap.put("disk.size.available.internal", DeviceStatusFrame.asValueMap(Long.toString(statFs.getAvailableBlocksLong())));
                  InstantAppInfo instantAppInfo = deviceStatusData.instantAppInfo;
                  // External storage is read only when instant-app info exists and says this is
                  // not an instant app. Any failure is swallowed, and the two external keys are
                  // simply absent.
                  if (instantAppInfo != null && !instantAppInfo.instantApp) {
                     try {
                        statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
                        // put disk stats.
                        hashMap.put("disk.size.total.external", DeviceStatusFrame.asValueMap(Long.toString(statFs.getBlockCountLong())));
                        hashMap.put("disk.size.available.external", DeviceStatusFrame.asValueMap(Long.toString(statFs.getAvailableBlocksLong())));
                     } catch (final Exception ex) {
                        ex.getMessage();
                     }
                  }

                  a0_2.c();
                  // A missing telephony service still adds the carrier key, passing null to
                  // asValueMap.
                  final TelephonyManager telephonyManager = (TelephonyManager)AppContext.context.getSystemService("phone");
                  String  networkOperatorName;
                  String  networkOperator;
                  if (telephonyManager == null) {
                     networkOperatorName = null;
                  } else {
                     networkOperatorName = telephonyManager.getNetworkOperatorName();
                  }
                  hashMap.put("carrier.name", DeviceStatusFrame.asValueMap(networkOperatorName));

                  a0_2.c();
                  final TelephonyManager telephonyManager2 = (TelephonyManager)AppContext.context.getSystemService("phone");
                  if (telephonyManager2 == null) {
                     networkOperator = null;
                  } else {
                     networkOperator = telephonyManager2.getNetworkOperator();
                  }
                  hashMap.put("carrier.details", DeviceStatusFrame.asValueMap(networkOperator));
               }

               // get memory stats.
               final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
               final ActivityManager activityManager = (ActivityManager)AppContext.context.getSystemService(
                              "activity");
               // Memory figures are in bytes, as filled in by getMemoryInfo.
               activityManager.getMemoryInfo(memoryInfo);
               // put memory stats.
               hashMap.put(
                     "memory.available" + (deviceStatusData.atStart ? ".start" : ".end"),
                     DeviceStatusFrame.asValueMap(Long.toString(memoryInfo.availMem))
               );
               hashMap.put(
                     "memory.total" + (deviceStatusData.atStart ? ".start" : ".end"),
                     DeviceStatusFrame.asValueMap(Long.toString(memoryInfo.totalMem))
               );

               int  batteryLevel = -1;
               int scale;
               boolean isCharging = false; // battery is or isn't charging.
               // batteryLevel and scale stay -1 when the battery status is unavailable.
               try {
                  // Registering a null receiver for the sticky battery broadcast returns its last
                  // intent without keeping any receiver registered.
                  final Intent registerReceiver = AppContext.context
                                 .registerReceiver(
                                       null, new IntentFilter("android.intent.action.BATTERY_CHANGED")
               );
                  if (registerReceiver != null) {
                     final int intExtra = registerReceiver.getIntExtra("status", -1);
                     // Status 2 and 5 are BatteryManager's CHARGING and FULL, so a full battery
                     // also counts as charging.
                     final boolean charging = intExtra == 2 || intExtra == 5;
                     isCharging = charging;
                     batteryLevel = registerReceiver.getIntExtra("level", -1);
                     scale = registerReceiver.getIntExtra("scale", -1);
                  } else {
                     isCharging = false;
                     batteryLevel = -1;
                     scale = -1;
                  }
               } catch (final Exception ex2) {
                  scale = -1;
                  "Error getting battery status: ".concat(String.valueOf(ex2));
               }
               // Remaining charge is a fraction, not a percentage: level 45 with scale 100 gives
               // 0.45.
               final float batteryRemaining = (float)batteryLevel / scale;

               hashMap.put("battery.charging" + (deviceStatusData.atStart ? ".start" : ".end"), DeviceStatusFrame.asValueMap(Boolean.toString(isCharging)));
               hashMap.put("battery.remaining" + (deviceStatusData.atStart ? ".start" : ".end"), DeviceStatusFrame.asValueMap(Float.toString(batteryRemaining)));
               // check instant-app.
               final InstantAppInfo instantAppInfo2 = deviceStatusData.instantAppInfo;
               // The instant-app name is added only for instant apps, which is a case in which the
               // external disk stats above were skipped.
               if (instantAppInfo2 != null && instantAppInfo2.instantApp) {
                  hashMap.put("instantapp.name", DeviceStatusFrame.asValueMap(instantAppInfo2.name));
               }
               // All gathered values go out as one map in a single DeviceStatusFrame posted
               // directly on the bus.
               final PayloadHolder nv2 = new PayloadHolder(hashMap, 0);
               final DeviceStatusFrame deviceStatusFrame = new DeviceStatusFrame(nv2);
               EventBus.getInstance().post(deviceStatusFrame);
            }
            break;
         }
      }
   }
}
