// Stand-in for FolioReader's reading screen (com.folioreader, not to be had here): reads the epub
// (META-INF/container.xml -> OPF manifest and spine) and shows the chapters' text in reading order.
package com.folioreader.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

public class FolioActivity extends Activity {
    public static final String EXTRA_BOOK_PATH = "com.folioreader.BOOK_PATH";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout chapters = new LinearLayout(this);
        chapters.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        chapters.setPadding(pad, pad, pad, pad);
        // Chapters always scroll vertically in one ScrollView and the saved AllowedDirection is
        // never read, unlike FolioReader, which pages horizontally when the config asks for it.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(chapters);
        setContentView(scroll);

        String path = getIntent().getStringExtra(EXTRA_BOOK_PATH);
        try (ZipFile zip = new ZipFile(path)) {
            Element rootfile = (Element) parse(zip, "META-INF/container.xml").getElementsByTagNameNS("*", "rootfile").item(0);
            String opfPath = rootfile.getAttribute("full-path");
            Document opf = parse(zip, opfPath);

            NodeList titles = opf.getElementsByTagNameNS("*", "title");
            if (titles.getLength() > 0) {
                setTitle(titles.item(0).getTextContent().trim());
            }
            Map<String, String> hrefs = new HashMap<>();
            NodeList items = opf.getElementsByTagNameNS("*", "item");
            for (int i = 0; i < items.getLength(); i++) {
                Element item = (Element) items.item(i);
                hrefs.put(item.getAttribute("id"), item.getAttribute("href"));
            }
            List<String> spine = new ArrayList<>();
            NodeList itemrefs = opf.getElementsByTagNameNS("*", "itemref");
            for (int i = 0; i < itemrefs.getLength(); i++) {
                String href = hrefs.get(((Element) itemrefs.item(i)).getAttribute("idref"));
                if (href != null) {
                    spine.add(URI.create(opfPath).resolve(href).getPath());
                }
            }
            for (String chapter : spine) {
                ZipEntry entry = zip.getEntry(chapter);
                if (entry == null) {
                    continue;
                }
                String xhtml;
                try (InputStream in = zip.getInputStream(entry)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    xhtml = out.toString("UTF-8");
                }
                TextView text = new TextView(this);
                // Html.fromHtml gets no image getter, so images and CSS are not shown, unlike
                // FolioReader, which renders each chapter as HTML in a WebView.
                text.setText(Html.fromHtml(Jsoup.parse(xhtml).body().html()));
                text.setPadding(0, 0, 0, pad);
                chapters.addView(text);
            }
        } catch (Exception e) {
            TextView error = new TextView(this);
            error.setText("Cannot open the book " + new java.io.File(path).getName());
            chapters.addView(error);
        }
    }

    private static Document parse(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new java.io.FileNotFoundException(name);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        try (InputStream in = zip.getInputStream(entry)) {
            return factory.newDocumentBuilder().parse(in);
        }
    }
}
