package render.glide;

import g4.d_2;

import l3.e_2;

import r3.m_2;

/**
 * Loads the page slice described by a {@link PdfModel} as an InputStream.
 */
public class PdfModelLoader implements m_2 {

    /**
     * Returns the load data for the given model, keyed by the article id.
     *
     * @param width     The requested width in pixels
     * @param height    The requested height in pixels
     * @param options   Options used to dynamically configure the load.
     */
    @Override
    public m_2.a_2 a(Object model, int width, int height, e_2 options) {
        PdfModel pageInfo = (PdfModel) model;
        // Only the article id goes into the key built here; width and height reach only the
        // fetcher.
        return new m_2.a_2<>(new d_2(pageInfo.pageInfo.articleId),
            new PdfPageDataFetcher(pageInfo, width, height));
    }

    @Override
    public boolean b(Object pageInfo) {
        // Accepts every model, so a() must only ever receive PdfModel instances or its cast fails.
        return true;
    }
}
