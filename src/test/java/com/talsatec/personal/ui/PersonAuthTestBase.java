package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrador.GarraDorActivity;
import com.garrador.storage.CameraHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talsatec.personal.R;
import com.talsatec.personal.model.UserPersonAuthInfo;

import exocr.idcard.CaptureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real-name authentication: opened as the withdrawal card's auth check opens it, against the server stand-in. */
abstract class PersonAuthTestBase extends AccountTestBase {

    static final String ID_NUMBER = "11010519491231002X";
    static final String NAME = "王小明";

    /** ActivityPersonAuth as FragmentCreditCardAdd's 认证/查看 button opens it: with the auth the server answered. */
    ActivityPersonAuth openAuth(Activity from, UserPersonAuthInfo personAuth) {
        Intent intent = new Intent(from, ActivityPersonAuth.class);
        intent.putExtra("personAuth", personAuth);
        return Robolectric.buildActivity(ActivityPersonAuth.class, intent).setup().get();
    }

    /** GET v1.0/approve/person/show with the app's token: the "authen" the card screen reads, or null. */
    static UserPersonAuthInfo authOnServer() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "v1.0/approve/person/show").openConnection();
        connection.setRequestProperty("token", FragmentBase.getLoginUser().getTokenID());
        try (InputStream in = connection.getInputStream()) {
            JSONObject data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            return data.getObject("authen", UserPersonAuthInfo.class);
        }
    }

    /** Hands an auth in by hand straight to the server, as the manual form does (POST v1.0/approve/person/save). */
    static void handInElsewhere() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "v1.0/approve/person/save").openConnection();
        connection.setRequestProperty("token", FragmentBase.getLoginUser().getTokenID());
        connection.setDoOutput(true);
        connection.getOutputStream().write(("persno=" + ID_NUMBER + "&pnoImg=1/a.jpeg,1/b.jpeg&name=" + NAME)
                .getBytes(StandardCharsets.UTF_8));
        connection.getInputStream().close();
    }

    /** Taps a photo slot of the manual form and picks the picture in the app's image library. */
    void pickPicture(ActivityBase host, View slot, File picture) {
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
        MediaLibrary.pictures = Collections.singletonList(picture.getPath());
        tap(slot);
        ActivityImageLibraryBrowser browser = next(host, ActivityImageLibraryBrowser.class);
        GridView grid = browser.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(null, 0, 0);
    }

    /** A photo in the device's storage, as the camera would have taken it. */
    static File photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** An ID card side as the scanner's camera sees it: its fields in a QR code (what the exocr stand-in reads). */
    static Bitmap idCardPicture(String json) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(json, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    /** Scans one side of the ID card from the scan screen's button: the scanner activity answers the host. */
    static void scanSide(ActivityPersonAuth auth, View button, String json) throws Exception {
        tap(button);
        ShadowActivity.IntentForResult request = shadowOf(auth).getNextStartedActivityForResult();
        CaptureActivity.handedPicture = idCardPicture(json);
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, request.intent).setup().get();
        shadowOf(auth).receiveResult(request.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the ID scan screen with both sides filled in: "next", then the face check's start button. */
    static void scanBothSidesAndGoOn(ActivityPersonAuth auth, String idNumber) throws Exception {
        View scan = viewOf(auth, FragmentPersonScanIdCardAuth.class);
        scanSide(auth, scan.findViewById(R.id.scanIdCardFrontBtn), "{\"side\":1,\"idNumber\":\"" + idNumber
                + "\",\"name\":\"" + NAME + "\",\"sex\":\"男\",\"nation\":\"汉\",\"birth\":\"19491231\",\"address\":\"北京市朝阳区\"}");
        scanSide(auth, scan.findViewById(R.id.scanIdCardReverseBtn),
                "{\"side\":2,\"office\":\"北京市公安局朝阳分局\",\"validDate\":\"2010.01.01-2030.01.01\"}");
        // the read fields are laid out on the (scrolling) page, each beside its label
        for (int id : new int[]{R.id.idCardNumberEditText, R.id.idCardOfficeEditText, R.id.idCardValiddateEditText}) {
            View field = scan.findViewById(id);
            assertTrue(field.isShown() && field.getHeight() > 0 && ((ViewGroup) field.getParent()).getChildAt(0) instanceof TextView);
        }
        tap(scan.findViewById(R.id.nextButton));
    }

    /**
     * Runs the face check the face screen's start button opens and hands its answer back: the camera delivers a
     * face in the guide box until the check asks for the movement, then the given face positions {centre x, centre y,
     * height} (a 180-wide face), the last one held until the check ends.
     */
    static void faceCheck(ActivityPersonAuth auth, int[][] positions) throws Exception {
        tap(viewOf(auth, FragmentPersonScanFaceAuth.class).findViewById(R.id.startScanBtn));
        ShadowActivity.IntentForResult request = shadowOf(auth).getNextStartedActivityForResult();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        GarraDorActivity check = Robolectric.buildActivity(GarraDorActivity.class, request.intent).setup().get();
        SurfaceView preview = check.findViewById(com.dravelin.facelivedetection.R.id.sfv_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Field field = CameraHelper.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(null);
        TextView tip = check.findViewById(com.dravelin.facelivedetection.R.id.tv_tip);
        String guideTip = tip.getText().toString();
        byte[] still = frame(240, 270, 90, 120);
        waitUntil(() -> hand(camera, still) && !guideTip.equals(tip.getText().toString()));
        byte[] last = null;
        for (int[] position : positions) {
            last = frame(position[0], position[1], 90, position[2] / 2);
            hand(camera, last);
        }
        byte[] held = last;
        waitUntil(() -> hand(camera, held) && check.isFinishing());
        shadowOf(auth).receiveResult(request.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean hand(Camera camera, byte[] frame) {
        shadowOf(camera).invokePreviewCallback(frame);
        try {
            Thread.sleep(15);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }

    /** A 480x640 NV21 camera frame: a lit oval face (luma 180) on a dark background (luma 30), no colour. */
    static byte[] frame(int cx, int cy, int rx, int ry) {
        int width = 480, height = 640;
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double dx = (x - cx) / (double) rx, dy = (y - cy) / (double) ry;
                nv21[y * width + x] = (byte) (dx * dx + dy * dy <= 1 ? 180 : 30);
            }
        }
        return nv21;
    }

    /** The device's picture library (MediaStore) holding the given pictures. */
    public static class MediaLibrary extends ContentProvider {
        static java.util.List<String> pictures = Collections.emptyList();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN});
            for (String picture : pictures) {
                cursor.addRow(new Object[]{"image/jpeg", picture, new File(picture).lastModified()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
