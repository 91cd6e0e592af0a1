package com.zaldaza.documentreader.pdfconventer.utility;

import android.content.Context;

import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;

public class PDFUtils {

    // True for a PDF that needs a password to open or carries an owner password.
    public static boolean isPDFEncrypted(String path, Context context) {
        try {
            PdfReader reader = new PdfReader(path);
            boolean encrypted = reader.isEncrypted();
            reader.close();
            return encrypted;
        } catch (BadPasswordException e) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
