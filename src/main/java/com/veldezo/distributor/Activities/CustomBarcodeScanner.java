/*
 * Hosts a BarcodeReader fragment and sends each scanned value back to whichever of Inward or
 * InwardSearchActivity has a non-null static edtCons field. On a scan it beeps, then on the UI
 * thread writes the code into that field, triggers that screen's lookup through its static
 * Instance, and finishes. Scan errors and a denied camera permission are shown as toasts, while
 * multiple-barcode and bitmap scans are ignored.
 */
package com.veldezo.distributor.Activities;

import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import com.google.android.gms.vision.barcode.Barcode;
import com.veldezo.distributor.R;
import com.veldezo.distributor.Utils.ManageAppListeners;
import com.veldezo.distributor.Utils.Message;

import info.androidhive.barcode.BarcodeReader;
import info.androidhive.barcode.ScannerOverlay;

import java.util.List;

public class CustomBarcodeScanner extends ManageAppListeners implements BarcodeReader.BarcodeReaderListener {


    private BarcodeReader barcodeReader;
    private ScannerOverlay scannerOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_barcode_scanner);

        // The fragment comes from the layout by id; onScanned relies on it for the beep.
        barcodeReader = (BarcodeReader) getSupportFragmentManager()
                .findFragmentById(R.id.barcode_fragment);
    }

    @Override
    public void onScanned(final Barcode barcode) {
        barcodeReader.playBeep();
        // Posted to the UI thread because it changes views owned by other activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String scannedCode = barcode.displayValue;
                // The two checks are independent, so every screen whose field is non-null receives
                // the code and runs its lookup.
                if (Inward.edtCons != null && scannedCode != null) {
                    Inward.edtCons.setText(scannedCode);
                    Inward.Instance.getInward();
                    finish();
                }
                if (InwardSearchActivity.edtCons != null && scannedCode != null) {
                    InwardSearchActivity.edtCons.setText(scannedCode);
                    InwardSearchActivity.Instance.showSearchResult();
                    finish();
                }

            }
        });
    }

    /**
     * Only single scans are handled; multiple-barcode results produce no action.
     */
    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String errorMessage) {
        Message.showToast(this, errorMessage);
    }

    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(getApplicationContext(), "Camera permission denied!",
                Toast.LENGTH_LONG).show();
    }


}
