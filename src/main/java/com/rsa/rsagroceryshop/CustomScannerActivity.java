/*
 * Hosts a decorated barcode view and hands each lifecycle, state-saving and permission callback to
 * a CaptureManager, which owns the camera and the decoding. onCreate has to build the manager
 * first, because every later callback forwards to it.
 */
package com.rsa.rsagroceryshop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.rsa.rsagroceryshop.utils.LocaleHelper;

/**
 * Barcode scanner started by IntentIntegrator.setCaptureActivity. CaptureManager runs the camera
 * and decoding, and returns the scanned contents to the caller's onActivityResult.
 */
public class CustomScannerActivity extends Activity {
    CaptureManager capture;
    DecoratedBarcodeView barcodeScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);
        barcodeScannerView = findViewById(R.id.barcodeScannerView);

        // initializeFromIntent reads the scan options from the starting intent and any saved
        // state; decode then starts a single scan.
        capture = new CaptureManager(this, barcodeScannerView);
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding onResume and onPause lets the manager start and stop the camera preview along
        // with the activity's visibility.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the manager add its own state, which initializeFromIntent reads back after
        // recreation.
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed on so that the manager can react to the camera
        // permission answer.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The volume keys switch the torch, as in the library's own capture screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key the scanner view does not consume falls through to the normal handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
