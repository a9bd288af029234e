/*
 * Starts the in-app OCR camera or the system gallery to get a photo. It caches each decoded image
 * by type in JSBConstant.imageInfoMap and later encodes that bitmap as a JPEG data URI.
 * getOCRIntent sets the shared CameraDevice.mCameraId, so the camera facing follows the most
 * recently built intent. getImageBase64 reads the entry that keepUriPhoto stored for the same
 * type, so keepUriPhoto must run first.
 */
package com.ss.android.bytedcert.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera.CameraInfo;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.ss.android.bytedcert.activities.OCRTakePhotoActivity;
import com.ss.android.bytedcert.callback.PhotoCallback;
import com.ss.android.bytedcert.constants.JSBConstant;
import com.ss.android.bytedcert.model.ImageInfo;
import com.ss.android.bytedcert.utils.BitmapUtils;
import com.ss.android.bytedcert.utils.RealPathFromUriUtils;
import com.ss.android.bytedcert.view.camera.CameraDevice;

import java.io.ByteArrayOutputStream;

/**
 * @Description 照片帮助类
 */
public class PickPhotoHelper {

    public static Intent getOCRIntent(Activity activity, String type) {
        Intent intent = new Intent(activity, OCRTakePhotoActivity.class);
        intent.putExtra("type", type);
        // Only "hold" selects the front camera; every other type, null included, selects the back
        // camera.
        if ("hold".equals(type)) {
            CameraDevice.mCameraId = CameraInfo.CAMERA_FACING_FRONT;
        } else {
            CameraDevice.mCameraId = CameraInfo.CAMERA_FACING_BACK;
        }
        return intent;
    }

    public static void keepUriPhoto(String type, String filePath){
        // The bitmap is stored with its Exif data in an ImageInfo. The map is written last, so any
        // exception is printed and leaves the entry for type unchanged.
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            Bitmap bitmap = BitmapUtils.decodeBitmapFromFile(filePath,
                    1280, 720);
            ImageInfo imageInfo = new ImageInfo(bitmap, exifInterface);
            JSBConstant.imageInfoMap.put(type, imageInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void keepUriPhoto(Context context,String type, Uri mUri) {
        // A null Uri stores nothing; otherwise the Uri is resolved to a file path before decoding.
        if (mUri == null) {
            return;
        }
        String filePath = RealPathFromUriUtils.getRealPathFromUri(context, mUri);
        keepUriPhoto(type, filePath);
    }

    public static void startTakePhoto(Activity activity, String type, int reqCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(getOCRIntent(activity, type), reqCode);
    }

    public static void startPickPhoto(Activity activity, int reqCode, PhotoCallback.PickCallback pickCallback, PhotoCallback.ResultCallBack resultCallBack) {
        // Without a pickCallback, the system gallery opens for a result under reqCode. With one,
        // picking is handed to onPick with 1 and resultCallBack, and reqCode is not used.
        if(pickCallback == null) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI), reqCode);
        }else {
            pickCallback.onPick(1, resultCallBack);
        }
    }

    public static String getImageBase64(String type,int size,int quality) {
        Bitmap bitmap = JSBConstant.imageInfoMap.get(type).getBitmap();
        // Portrait or square bitmaps go to getExpectBitmap with size; landscape ones go to
        // scaleBitmapByMaxSide. For example, a 1280x720 bitmap takes the second path.
        if (bitmap.getWidth() <= bitmap.getHeight()) { // 高比宽大或者一样大
            bitmap = BitmapUtils.getExpectBitmap(size, bitmap);
        }else{
            bitmap = BitmapUtils.scaleBitmapByMaxSide(bitmap, size);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int mQuality;
        // A quality of 0 selects the default of 85; for example, quality 0 compresses at 85 and
        // quality 60 at 60.
        if (quality == 0) {
            mQuality = 85;
        }else{
            mQuality = quality;
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, baos);
        // NO_WRAP keeps the Base64 text on a single line, so the data URI contains no line breaks.
        return "data:image/jpeg;base64," + Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
