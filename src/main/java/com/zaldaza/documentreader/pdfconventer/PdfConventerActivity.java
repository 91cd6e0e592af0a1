/*
 * Hub screen for the PDF tools, where each tile in the layout records an analytics event and then
 * opens a follow-up screen. Most tiles call ListPdfActivity.startListPdfActivity with a mode
 * string naming the chosen operation. Merging opens ListPdfActivityMultiChoice instead, and
 * image-to-PDF opens MyPDFActivity directly. On creation it also fetches remote data in the
 * background while Constants.URL_LOVE_C is unset, holding the subscription in a
 * CompositeDisposable that onDestroy disposes. A separate path checks whether the
 * PACKAGE_PROMOTION app is installed and either launches it or shows a PdfDialog.
 */
package com.zaldaza.documentreader.pdfconventer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.zaldaza.documentreader.R;
import com.zaldaza.documentreader.ads.AnalyticsUtils;
import com.zaldaza.documentreader.pdfconventer.ui.activity.ListPdfActivity;
import com.zaldaza.documentreader.pdfconventer.ui.activity.ListPdfActivityMultiChoice;
import com.zaldaza.documentreader.pdfconventer.ui.activity.MyPDFActivity;
import com.zaldaza.documentreader.pdfconventer.ui.base.ViewExtestion;
import com.zaldaza.documentreader.pdfconventer.utility.Constants;
import com.zaldaza.documentreader.premium.PremiumActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class PdfConventerActivity extends FragmentActivity {

    private ImageView btnBack;
    /**
     * Tiles bound in initView; each one gets exactly one click listener in initClickView.
     */
    private LinearLayout editPdf, compressPdf, mergePdf, splitPdf, rotatePdf,
            unlockPdf, protectPdf, pdfToExcel,
            pdfToPPT, pdfToWord, pdfToJPG, wordToPDF,
            jpgToPDF, excelToPDF, pptToPDF, openPdf;

    /**
     * Package name looked up by isPackageInstalled and launched by openWithPackageName.
     */
    public static final String PACKAGE_PROMOTION = "com.example.documentreader";
    /**
     * Collects the background fetch so that onDestroy can cancel it along with anything else added
     * later.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById returns null without
        // it and setting listeners on null fields would throw NullPointerException.
        setContentView(R.layout.activity_pdf_conventer);

        AnalyticsUtils.sendTracking("Converter_Show");
        initView();
        // The fetch runs only while URL_LOVE_C is null or empty, so a value that is already
        // present skips the network call. The null test comes first so that isEmpty is never
        // called on null.
        if (Constants.URL_LOVE_C == null || Constants.URL_LOVE_C.isEmpty()) {
            loadData();
        }
    }
    private void loadData() {
        // fetchFirebase is subscribed on the IO scheduler and observed on the main thread. Both
        // the result and any error are only logged, so a failed fetch leaves the screen fully
        // usable. addAll with a single disposable just registers it for later disposal.
        compositeDisposable.addAll(ViewExtestion.fetchFirebase(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    Log.e("DEV_FIre", "ssss: "+r );
                }, t -> {
                    Log.e("DEV_FIre", "ssss: "+t );
                }));

    }

    /**
     * Binds every view field from activity_pdf_conventer and then attaches the listeners; that
     * call must stay last since it dereferences all of these fields.
     */
    private void initView() {
        btnBack = findViewById(R.id.btn_back);

        editPdf = findViewById(R.id.editPdf);
        compressPdf = findViewById(R.id.compressPdf);
        mergePdf = findViewById(R.id.mergePdf);
        splitPdf = findViewById(R.id.splitPdf);
        rotatePdf = findViewById(R.id.rotatePdf);

        unlockPdf = findViewById(R.id.unlockPdf);
        protectPdf = findViewById(R.id.protectPdf);

        pdfToExcel = findViewById(R.id.pdfToExcel);
        pdfToPPT = findViewById(R.id.pdfToPPT);
        pdfToWord = findViewById(R.id.pdfToWord);
        pdfToJPG = findViewById(R.id.pdfToJPG);

        wordToPDF = findViewById(R.id.wordToPDF);
        jpgToPDF = findViewById(R.id.jpgToPDF);
        excelToPDF = findViewById(R.id.excelToPDF);
        pptToPDF = findViewById(R.id.pptToPDF);

        openPdf = findViewById(R.id.openPdf);
        initClickView();
    }

    /**
     * Each listener sends its tracking event before navigating, so the event is recorded even if
     * the target screen fails to open. For most tools, the mode string passed by the helper
     * methods below is the only thing that distinguishes one tool from another.
     */
    private void initClickView() {
        btnBack.setOnClickListener(view -> {
            AnalyticsUtils.sendTracking(" Converter_Back_Cliked");
            finish();
        });
        openPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking( "Converter_PDFreader_Clicked");
                openPdf();
            }
        });

        pptToPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking( "Converter_PPTtoPDF_Clicked");
                onPPTtoPdf();
            }
        });
        excelToPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking( "Converter_ExceltoPDF_Clicked");
                onXLStoPdf();
            }
        });

        jpgToPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking( "Converter_ImagetoPDF_Clicked");
                onJPGtoPDF();
            }
        });
        wordToPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking("Converter_WordtoPDF_Clicked");
                onWordToPdf();
            }
        });

        pdfToJPG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking("Converter_PDFtoJPG");
                onPdftoJPG();
            }
        });
        pdfToWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking("Converter_PDFtoWord_Clicked");
                onPdftoWord();
            }
        });
        pdfToPPT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking("Converter_PDFtoPPT");
                onPdftoPpt();
            }
        });
        pdfToExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking( "Converter_PDFtoExcel_Clicked");
                onPdftoExcel();
            }
        });
        protectPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking("Converter_LockPDF_Clicked");
               onProtect();
            }
        });
        unlockPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking( "Converter_UnlockPDF_Clicked");
                onUnLock();
            }
        });
        rotatePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking("Converter_RotatePDF_Clicked");
                onRotate();
            }
        });

        splitPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking("Converter_SplitPDF_Clicked");
                onSplit();
            }
        });
        mergePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking("Converter_MergePDFs_Clicked");
                onMerge();
            }
        });
        compressPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking( "Converter_CompressPDF_Clicked");
                onCompress();
            }
        });
        editPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsUtils.sendTracking( "Converter_EditPDF_Clicked");
                editPdf();
            }
        });
    }

    /**
     * Each helper hands ListPdfActivity a mode string and this activity as the launching context.
     * Changing a string changes which operation the list is opened for.
     */
    private void editPdf() {
        ListPdfActivity.startListPdfActivity("edit", this);
    }

    private void onCompress() {
        ListPdfActivity.startListPdfActivity("compress", this);
    }

    private void onMerge() {
        // Merge opens the multi-choice list activity directly, with no mode string.
        startActivity(new Intent(this, ListPdfActivityMultiChoice.class));
    }

    private void onSplit() {
        ListPdfActivity.startListPdfActivity("split", this);
    }

    private void onRotate() {
        ListPdfActivity.startListPdfActivity("rotate", this);
    }

    private void onUnLock() {
        ListPdfActivity.startListPdfActivity("removePassword", this);
    }

    private void onProtect() {
        ListPdfActivity.startListPdfActivity("addPassword", this);
    }

    private void onPdftoExcel() {
        ListPdfActivity.startListPdfActivity("pdfToExcel", this);
    }

    private void onPdftoPpt() {
        ListPdfActivity.startListPdfActivity("pdfToPPT", this);
    }

    private void onPdftoWord() {
        ListPdfActivity.startListPdfActivity("pdfToWord", this);
    }

    private void onPdftoJPG() {
        ListPdfActivity.startListPdfActivity("pdfToJPG", this);
    }

    private void onWordToPdf() {
        ListPdfActivity.startListPdfActivity("wordToPDF", this);
    }
    private void onJPGtoPDF() {
        // Image-to-PDF bypasses the PDF list and starts MyPDFActivity with no extras.
        startActivity(new Intent(this, MyPDFActivity.class));
    }

    private void onXLStoPdf() {
        ListPdfActivity.startListPdfActivity("excelToPDF", this);
    }

    private void onPPTtoPdf() {
        ListPdfActivity.startListPdfActivity("pptToPDF", this);
    }

    private void openPdf() {
        ListPdfActivity.startListPdfActivity("open", this);
    }

    /**
     * Opens the premium screen through PremiumActivity's static starter.
     */
    private void onStartPremium() {
        PremiumActivity.startPremiumActivity(this);
    }

    /**
     * When the promoted package is absent, shows a PdfDialog through the fragment manager;
     * otherwise launches the installed app.
     */
    public void openFilePDFReader() {
        final boolean isPackage = isPackageInstalled(getPackageManager());
        if (!isPackage) {
            PdfDialog pdfDialog = new PdfDialog();
                pdfDialog.show(getSupportFragmentManager(), pdfDialog.getTag());
        } else {
            openWithPackageName();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that is
     * mapped to false. Flags 0 requests no extra package details.
     */
    private boolean isPackageInstalled(PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(PACKAGE_PROMOTION, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity. The
     * NullPointerException that follows is caught together with any other exception and logged,
     * and nothing opens. FLAG_ACTIVITY_NEW_TASK starts the app in its own task, and setPackage
     * pins the intent to that package.
     */
    private void openWithPackageName() {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(PACKAGE_PROMOTION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(PACKAGE_PROMOTION);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("Error Open Other", e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels a fetch that is still in flight, so its callbacks no longer run
        // against a destroyed activity.
        compositeDisposable.dispose();
    }
}
