/*
 * Recompresses a PDF's images and saves the result as a new file beside the input, with a progress
 * dialog during the work and a result dialog after it. doInBackground builds the output path and
 * calls compress off the UI thread, and onPostExecute then reads the output field that
 * doInBackground set. compress makes two passes over the object table. The first collects the
 * streams used as masks. The second re-encodes every other image it can decode as a DeviceRGB JPEG
 * whose quality drops as compressRate rises, and then PdfStamper writes the edited reader out.
 */
package com.zaldaza.documentreader.pdfconventer.tast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PRIndirectReference;
import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.pdfconventer.utility.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class CompressTask extends AsyncTask<String, Void, Boolean> {

    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private File output;
    private Context context;
    private int compressRate;
    private ProgressDialog progressDialog;

    /**
     * @param compressRate 0 - 100
     */
    public CompressTask(int compressRate, Context context) {
        this.compressRate = compressRate;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getResources().getString(R.string.compressing));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... args) {
        File fileToCompress = new File(args[0]);
        String path = fileToCompress.getAbsolutePath();
        // The path must contain a dot, because everything from the last dot on is replaced; for
        // "/docs/a.pdf" at 1234567890123 ms the name is "/docs/a", the compressed resource string,
        // "67890123" and ".pdf", since the modulo keeps the last eight digits.
        String output = path.substring(0, path.lastIndexOf("."))
                + context.getResources().getString(R.string.compressed) + System.currentTimeMillis() % 100000000 + ".pdf";
        this.output = new File(output);
        return compress(fileToCompress, this.output);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        progressDialog.dismiss();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("OK", null);
        if (success) {
            builder.setTitle(context.getResources().getString(R.string.finish));
            builder.setMessage(context.getResources().getString(R.string.file_name) + " " + output.getName());
        } else {
            builder.setTitle(context.getResources().getString(R.string.error));
        }
        builder.show();
    }

    private boolean compress(File input, File output) {
        try {
            PdfReader reader = new PdfReader(input.getAbsolutePath());
            // Both passes look up every object number below getXrefSize() and skip any that is
            // null or not a stream.
            int n = reader.getXrefSize();
            PdfObject object;
            PRStream stream;
            // Object numbers of streams referenced indirectly as SMask or Mask; the second pass
            // leaves these alone, since a DeviceRGB JPEG cannot stand in for a gray mask.
            Set<Integer> masks = new HashSet<>();
            for (int i = 0; i < n; i++) {
                object = reader.getPdfObject(i);
                if (object != null && object.isStream()) {
                    for (PdfName key : new PdfName[]{PdfName.SMASK, PdfName.MASK}) {
                        PdfObject ref = ((PRStream) object).get(key);
                        if (ref != null && ref.isIndirect()) {
                            masks.add(((PRIndirectReference) ref).getNumber());
                        }
                    }
                }
            }
            for (int i = 0; i < n; i++) {
                object = reader.getPdfObject(i);
                if (object == null || !object.isStream()) {
                    continue;
                }
                stream = (PRStream)object;
                PdfObject pdfsubtype = stream.get(PdfName.SUBTYPE);
                System.out.println(stream.type());
                if (pdfsubtype != null && pdfsubtype.toString().equals(PdfName.IMAGE.toString()) && !masks.contains(i)) {
                    byte[] imageBytes = PdfReader.getStreamBytesRaw(stream);
                    // The raw bytes are still encoded, so this decode succeeds when they form a
                    // whole image file such as DCTDecode data; otherwise it gives null and the
                    // Flate fallback below is tried.
                    Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    PdfObject colorSpace = stream.get(PdfName.COLORSPACE);
                    // rgb is 1 for DeviceRGB and 0 otherwise, acting both as a flag and as the
                    // byte step between color channels.
                    int rgb = PdfName.DEVICERGB.equals(colorSpace) ? 1 : 0;
                    if (bmp == null && PdfName.FLATEDECODE.equals(stream.get(PdfName.FILTER))
                            && (rgb == 1 || PdfName.DEVICEGRAY.equals(colorSpace)) && stream.getAsNumber(PdfName.BITSPERCOMPONENT).intValue() == 8) {
                        // A Flate image holds 8-bit gray or RGB samples, row by row.
                        byte[] samples = PdfReader.getStreamBytes(stream);
                        int w = stream.getAsNumber(PdfName.WIDTH).intValue(), h = stream.getAsNumber(PdfName.HEIGHT).intValue();
                        int[] colors = new int[w * h];
                        // Each pixel takes 1 + 2 * rgb bytes: for RGB, pixel 2 reads samples 6, 7
                        // and 8; for gray, pixel 2 reads samples[2] three times, so R = G = B.
                        for (int p = 0, b = 0; p < colors.length; p++, b += 1 + 2 * rgb) {
                            colors[p] = Color.rgb(samples[b] & 255, samples[b + rgb] & 255, samples[b + 2 * rgb] & 255);
                        }
                        bmp = Bitmap.createBitmap(colors, w, h, Bitmap.Config.ARGB_8888);
                    }
                    if (bmp != null) {
                        int width = bmp.getWidth();
                        int height = bmp.getHeight();
                        // The decoded bitmap is redrawn onto a new ARGB_8888 bitmap of the same
                        // size, and that copy is what gets encoded.
                        Bitmap img  = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(img);
                        canvas.drawBitmap(bmp, 0, 0, null);
                        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                        // Quality is 100 - compressRate, so a rate of 30 gives quality 70.
                        img.compress(Bitmap.CompressFormat.JPEG, 100 - compressRate, stream2);
                        // Both are read before clear() empties the dictionary and put back
                        // afterwards, so the links to the untouched mask objects survive.
                        PdfObject sMask = stream.get(PdfName.SMASK);
                        PdfObject mask = stream.get(PdfName.MASK);
                        stream.clear();
                        // false stores the JPEG bytes as given instead of Flate-compressing them,
                        // matching the lone DCTDecode filter set below.
                        stream.setData(stream2.toByteArray(), false, PRStream.BEST_COMPRESSION);
                        if (sMask != null) {
                            stream.put(PdfName.SMASK, sMask);
                        }
                        if (mask != null) {
                            stream.put(PdfName.MASK, mask);
                        }
                        // The dictionary is rebuilt to describe the new 8-bit DeviceRGB JPEG at
                        // the bitmap's size; other old entries such as DecodeParms stay removed.
                        stream.put(PdfName.TYPE, PdfName.XOBJECT);
                        stream.put(PdfName.SUBTYPE, PdfName.IMAGE);
                        stream.put(PdfName.FILTER, PdfName.DCTDECODE);
                        stream.put(PdfName.WIDTH, new PdfNumber(width));
                        stream.put(PdfName.HEIGHT, new PdfNumber(height));
                        stream.put(PdfName.BITSPERCOMPONENT, new PdfNumber(8));
                        stream.put(PdfName.COLORSPACE, PdfName.DEVICERGB);
                    }
                }
            }
            reader.removeUnusedObjects();
            FileOutputStream fos = new FileOutputStream(output.getAbsolutePath());
            PdfStamper stamper;
            // If the stamper cannot be created, the stream is closed and the partly written file
            // deleted before the exception reaches the outer catch, which returns false.
            try {
                stamper = new PdfStamper(reader, fos);
            } catch (IOException | DocumentException e) {
                fos.close();
                output.delete();
                throw e;
            }
            // Writes the cross-reference and object streams in compressed form.
            stamper.setFullCompression();
            stamper.close();
            reader.close();
            FileUtils.notifyFileSystemChanged(this.output.getAbsolutePath(), context);
            return true;
        } catch (IOException | DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }
}
