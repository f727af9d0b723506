/*
 * Finds the device's location once and reverse-geocodes it into an Address that callers read as
 * province, city and district strings. After permission is granted, requestLocationPermission
 * picks a provider and starts a background thread. That thread first tries the provider's last
 * known fix, and otherwise polls in tryLocate for up to ten rounds. State is shared across threads
 * through the fields providerName, lastLocation and address. The getters return "" until an
 * address has been resolved.
 */
package com.dorranor.basket.gz.Util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.gartarex.ksbk.baseprojectlib.util.LogUtil;
import com.dorranor.basket.gz.permission.PermissionCallback;
import com.dorranor.basket.gz.permission.PermissionManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    /**
     * Lazy singleton; getInstance stores the application context, so no Activity is retained.
     */
    private static LocationHelper instance = null;

    private LocationManager locationManager;
    private String providerName;
    Context context;

    private Geocoder geocoder = null;
    private Address address = null;
    /**
     * First fix found, whether cached or polled. Once set, the polling loop stops.
     */
    private Location lastLocation;

    int retryCount = 0;

    public LocationHelper(Context context){
        this.context = context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    public static LocationHelper getInstance(Context context){
        if(instance == null){
            synchronized (LocationHelper.class){
                if(instance == null){
                    instance = new LocationHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Asks for at most one match and keeps the first. On an I/O error, invalid coordinates or no
     * match, it only logs, and any earlier address is left unchanged.
     */
    private void reverseGeocode(Location location){
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        }catch (IOException ioException){
            // Catch network or other I/O problems.
            LogUtil.error("服务不可用！", ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            LogUtil.error("无效的经纬度. " + "Latitude = " + location.getLatitude() + ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address was found.
        if ((addresses == null) || (addresses.size() == 0)) {
            LogUtil.warn("没有找到相关地址!");
        } else {
            address = addresses.get(0);
            LogUtil.info(address.getLocality());

        }
    }

    /**
     * Picks the best enabled provider for fine accuracy with no altitude or bearing needs.
     * getBestProvider may return null when nothing suitable is enabled.
     */
    private void selectProvider(){
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);  //高精度
        criteria.setAltitudeRequired(false);   //无海拔要求
        criteria.setBearingRequired(false);    //无方位要求
        criteria.setCostAllowed(true);         //允许产生费用
        criteria.setPowerRequirement(Criteria.POWER_HIGH);   //高耗电
        providerName = locationManager.getBestProvider(criteria, true);   //从可用的位置提供器中，匹配以上标准的最佳提供器
    }

    /**
     * Blocking poll meant for a worker thread. Each round registers for updates, sleeps 4 s, then
     * reads the network provider's last known fix. With at most 10 rounds that is roughly 40 s,
     * and a round spent on selectProvider counts toward the limit.
     */
    private void tryLocate(){
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        retryCount = 0;
        while (lastLocation == null && retryCount < 10) {
            retryCount++;

            if(providerName == null) {
                selectProvider();
            }
            else {
                locationManager.requestLocationUpdates(providerName, 4000, 0.1f, locationListener);   //绑定定位，设置至少4秒、距离至少0.1米更新一次当前位置
                try {
                    Thread.sleep(4000);   //等待一次更新
                } catch (InterruptedException e) {
                    break;
                }
                // From the first wait on, the loop reads only the network provider, even if
                // selectProvider chose another one.
                providerName = LocationManager.NETWORK_PROVIDER;   //网络提供器
                lastLocation = locationManager.getLastKnownLocation(providerName);   //上次记录的位置
            }
        }
        // Unregisters the listener whether or not a fix was found, so updates do not keep running
        // after the loop.
        locationManager.removeUpdates(locationListener);
        // Geocodes only when no address exists yet, so a previously resolved address is kept.
        if(lastLocation != null && address == null) {
            reverseGeocode(lastLocation);
            LogUtil.debug(lastLocation.getLatitude() + "     " + lastLocation.getLongitude());
        }
    }

    Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // requestLocationUpdates with a listener needs a Looper on the calling thread, and
            // tryLocate runs on this thread.
            Looper.prepare();
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // A cached fix from the chosen provider avoids the slow polling path entirely.
            if(providerName != null) {
                lastLocation = locationManager.getLastKnownLocation(providerName);
            }
            if(lastLocation == null){
                tryLocate();
            }
            else {
                reverseGeocode(lastLocation);
            }
        }
    };

    public Address getAddress(){
        return address;
    }

    /**
     * On grant, a provider is chosen on the calling thread and the lookup runs on a new thread. If
     * an address is already known, no thread is started.
     */
    public void requestLocationPermission(Activity activity){
        PermissionManager.getInstance().requestPermissions(activity,
                new String[]{ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION },
                new PermissionCallback() {
                    @Override
                    public void onAllGranted() {
                        selectProvider();
                        if(address == null) {
                            new Thread(locationRunnable).start();
                        }

                    }

                    @Override
                    public void onDenied(String permission) {

                    }
                }
        );
    }

    /**
     * Empty by design: fixes are pulled with getLastKnownLocation rather than delivered here.
     * Registering it only keeps the provider active.
     */
    private final LocationListener locationListener = new LocationListener(){

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onLocationChanged(Location location) {
        }
    };

    /**
     * These return "" before resolution; once an address exists, the Address field itself may
     * still be null.
     */
    public String getSubLocality(){
        return address == null?"":address.getSubLocality();
    }

    public String getAdminArea(){
        return address == null?"":address.getAdminArea();
    }

    public String getLocality(){
        return address == null?"":address.getLocality();
    }
}
