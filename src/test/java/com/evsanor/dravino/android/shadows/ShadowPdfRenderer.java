package com.evsanor.dravino.android.shadows;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's stand-in for Android's native PDF renderer behind android.graphics.pdf.PdfRenderer,
 * which Robolectric lacks: the document is read from the descriptor and its pages are drawn by
 * PDFBox, with the page size in points and the matrix mapping points to the bitmap's pixels as on a
 * device. Registered (with its Page) for every Robolectric run in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

    @RealObject
    PdfRenderer realRenderer;
    PDDocument document;
    PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The descriptor stays open: its owner closes it.
        byte[] bytes = new FileInputStream(input.getFileDescriptor()).readAllBytes();
        document = Loader.loadPDF(bytes);
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        if (index < 0 || index >= getPageCount()) {
            throw new IllegalArgumentException("Invalid page index");
        }
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() throws IOException {
        document.close();
    }

    /** One page of the document. */
    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        ShadowPdfRenderer owner;
        int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.owner = Shadow.extract(renderer);
            this.index = index;
        }

        private PDRectangle box() {
            return owner.document.getPage(index).getCropBox();
        }

        @Implementation
        protected int getIndex() {
            return index;
        }

        @Implementation
        protected int getWidth() {
            return Math.round(box().getWidth());
        }

        @Implementation
        protected int getHeight() {
            return Math.round(box().getHeight());
        }

        /** Draws the page over the bitmap's pixels through the matrix (page points to pixels; null fits the page). */
        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
            int width = destination.getWidth();
            int height = destination.getHeight();
            float[] values = new float[9];
            if (transform != null) {
                transform.getValues(values);
            } else {
                values = new float[]{width / (float) getWidth(), 0, 0, 0, height / (float) getHeight(), 0, 0, 0, 1};
            }
            // The page is drawn on a clear layer, then over what the bitmap holds.
            BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = page.createGraphics();
            try {
                graphics.setBackground(new Color(0, 0, 0, 0));
                if (destClip != null) {
                    graphics.setClip(destClip.left, destClip.top, destClip.width(), destClip.height());
                }
                graphics.transform(new AffineTransform(values[0], values[3], values[1], values[4], values[2], values[5]));
                owner.renderer.renderPageToGraphics(index, graphics);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            } finally {
                graphics.dispose();
            }
            int[] pixels = new int[width * height];
            destination.getPixels(pixels, 0, width, 0, 0, width, height);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, width, height, pixels, 0, width);
            Graphics2D over = image.createGraphics();
            over.drawImage(page, 0, 0, null);
            over.dispose();
            image.getRGB(0, 0, width, height, pixels, 0, width);
            destination.setPixels(pixels, 0, width, 0, 0, width, height);
        }

        @Implementation
        protected void close() {
        }
    }
}
