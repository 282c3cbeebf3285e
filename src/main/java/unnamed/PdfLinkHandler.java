package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.github.barteksc.pdfviewer.PDFView;

public class PdfLinkHandler implements LinkListener {

    public PDFView pdfView;

    public PdfLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void onLinkTap(LinkTapEvent event) {

        //Check if the links contain URI's, & if there is a destination page set in this link.
        String uri = event.getLink().getUri();
        Integer page = event.getLink().getDestPageIdx();

        // A non-empty URI takes precedence over a destination page; an empty string counts as no
        // URI.
        if (uri != null && !uri.isEmpty()) {
            openUri(uri);
        } else if (page != null) {
            goToPage(page);
        }

    }

    public final void openUri(String uri) {
        // Create an Intent to open the URI in a browser or external app
        Uri webpage = Uri.parse(uri);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

        // Check if there's an app to handle the intent
        Context context = pdfView.getContext();
        // Starting the activity only when one resolves avoids ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // No app is available to open the URI
            new StringBuilder().append("No activity found for URI: ").append(uri);
        }
    }

    public final void goToPage(int pageIndex) {
        pdfView.jumpTo(pageIndex); // Navigate to the page directly
    }
}
