/*
 * Bitmap helpers that decode, shrink and save images before upload. DealImageUtil uses them in
 * order. getBitmap decodes in RGB_565, and compressImage lowers JPEG quality until the data fits a
 * KB ceiling. ratioAndGenThumb then bounds the side limits, downsamples through ratio(Bitmap, ...)
 * and writes a timestamp-named PNG through saveBitmap. The other helpers write JPEG files or
 * sample straight from a file path. Every sampler picks inSampleSize as the larger side divided by
 * its limit.
 */
package com.weldanex.imagefix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.galtefen.basemoudle.BaseApplication;
import com.galtefen.basemoudle.util.LOG;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class ImageFactory {

    /**
     * Decodes at full size (sample 1) in RGB_565, two bytes per pixel with no alpha; returns null
     * if the file can't be decoded.
     */
    public static Bitmap getBitmap(String imagePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(imagePath,
                options);
    }



    /**
     * Lowers JPEG quality by 10 per pass until the data is at most maxSize KB; the first pass
     * inside the loop repeats quality 100, so the drop applies one pass late. Quality 0 is the
     * last try, whatever its size.
     */
    public static Bitmap compressImage(Bitmap image, int maxSize) {
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The size test uses integer KB division, so with maxSize 3072 a result of 3072 KB plus up
        // to 1023 bytes still counts as fitting.
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > maxSize && options >= 0) { // 循环判断如果压缩后图片是否大于maxSize KB,大于继续压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Returns a new Bitmap decoded from the JPEG bytes; the input Bitmap is left as it is and
        // is not recycled.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * A null array is ignored, as are null or already recycled entries, so calling this twice on
     * the same bitmaps does nothing the second time.
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        if(bitmaps == null) {
            return;
        }
        for(Bitmap bmp: bitmaps){
            if(bmp != null && !bmp.isRecycled()){
                bmp.recycle();
            }
        }
    }


    public static File storeImage(Bitmap image, String pathName) throws IOException {
        // Writes a full-quality JPEG to pathName, replacing any existing file; the returned File
        // only wraps that path.
        FileOutputStream outputStream = new FileOutputStream(pathName);
        image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        outputStream.close();

        return new File(pathName);
    }

    /**
     * 采样率压缩
     *
     * @param pathName
     * @param widthLimit
     * @param heightLimit
     * @return
     */
    public static Bitmap ratio(String pathName, float widthLimit, float heightLimit) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first pass reads only the dimensions; the second decodes pixels with the sample
        // size.
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(pathName, newOpts);// 此时返回bm为空

        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;

        int be = 1;//be=1表示不缩放
        // A square image is sampled by its width.
        if (width >= height && width > widthLimit) {
            // For example, 4000x3000 with widthLimit 1000 gives be 4. Truncation means 1900
            // against 1000 gives be 1, so that image is not sampled.
            be = (int) (newOpts.outWidth / widthLimit);
        } else if (width < height && height > heightLimit) {
            be = (int) (newOpts.outHeight / heightLimit);
        }

        newOpts.inSampleSize = (be > 0 ? be : 1);

        return BitmapFactory.decodeFile(pathName, newOpts);
    }

    /**
     * 按尺寸压缩
     *
     * @param image
     * @param widthLimit
     * @param heightLimit
     * @return
     */
    public static Bitmap ratio(Bitmap image, float widthLimit, float heightLimit) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Above 1024 KB at quality 100, the image is re-encoded once at quality 50. Later decoding
        // reads these JPEG bytes, so the result carries JPEG loss and no alpha.
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        //开始读入图片，此时把Options对象的inJustDecodeBounds属性设置为true
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = heightLimit;//高度上限
        float ww = widthLimit;//宽度上限
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOpts.inSampleSize = be;//设置缩放比例
        //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }


    /**
     * Writes the final JPEG bytes to outPath without decoding them again, replacing any existing
     * file.
     */
    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Unlike compressImage, quality drops before each retry; quality 0 is the last try.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) { // 循环判断如果压缩后图片是否大于maxSize kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * The source is deleted only if the write finished without an exception. If path and outPath
     * are the same, needDelete removes the output.
     */
    public static void compressAndGenImage(String path, String outPath, int maxSize, boolean needDelete) throws IOException {
        Bitmap image = getBitmap(path);
        compressAndGenImage(image, outPath, maxSize);
        if (needDelete) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }


    /**
     * 按尺寸缩放后保存为png文件
     *
     * @param bitmap 原图
     * @param w      宽高上限
     * @param h      宽高下限
     * @return 保存的文件，失败时为null
     */
    public static File ratioAndGenThumb(Bitmap bitmap, int w, int h) {

        // Side limits come from the bitmap's own size, clamped to (h, w]: a side under h becomes
        // h+1, then a side over w becomes w. For example, type 7 (1280, 32) on a 3000x20 bitmap
        // gives limits 1280 and 33, so ratio samples by 2 to 1500x10.
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        if (width < h) {
            width = h + 1;
        }
        if (height < h) {
            height = h + 1;
        }

        if (width > w) {
            width = w;
        }
        if (height > w) {
            height = w;
        }

        // inSampleSize is at least 1, so this step can shrink the image but never enlarge it.
        bitmap = ratio(bitmap, width, height);

        // The name has one-second resolution, so two calls within the same second use the same
        // path and saveBitmap replaces the first file.
        String imgNmae = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));

        // Files go in an imagefix folder inside the app-specific external Movies directory; the
        // folder is created when missing.
        String imagePath = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES).getAbsolutePath()+"/imagefix/";

        File dir = new File(imagePath);
        if (!dir.exists()){
            dir.mkdirs();
        }
        try {

            saveBitmap(bitmap,imagePath +imgNmae+ ".png");
            return new File(imagePath +imgNmae+ ".png");
        } catch (Exception e) {
            e.printStackTrace();
            LOG.exception(e);
        }

        return null;
    }

    // 保存到sdcard

    public static boolean saveBitmap(Bitmap b, String strFileName) {
        File fileName = new File(strFileName);
        // An existing file of the same name is deleted before writing.
        if (fileName.exists()) {
            fileName.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(fileName);
            // PNG is lossless, so the encoder ignores the quality value 100.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returns false when the file can't be opened or written, and true only after flush
            // and close succeed.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
