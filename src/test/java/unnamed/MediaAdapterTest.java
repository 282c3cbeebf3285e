/*
 * Builds a note row and a photo row, binds the note through MediaAdapter's view holder, and checks
 * two things: the note's two-line remark shows as one title line, and the photo is typed by its
 * file name.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The project's media list shows each row's title on one line and knows a photo by its extension. */
@RunWith(RobolectricTestRunner.class)
public class MediaAdapterTest {

    @Test
    public void listShowsNoteTitleOnOneLineAndDetectsPhoto() {
        Context context = RuntimeEnvironment.getApplication();
        MediaEntity note = new MediaEntity(1, "p", new Date(), "first\r\nsecond", "n");
        MediaEntity photo = new MediaEntity(1, "p", new Date(), null, "i");
        photo.setFileName("1700000000000.JPG");

        // Both callbacks do nothing and return Unit.INSTANCE, as the Kotlin function types expect.
        MediaAdapter adapter = new MediaAdapter(item -> Unit.INSTANCE, () -> Unit.INSTANCE);
        adapter.setItems(Arrays.asList(note, photo));
        // The FrameLayout only serves as the parent for inflating the row, with view type 0.
        MediaAdapter.MediaViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        // Position 0 is the note, so the title checked below is the note's remark.
        adapter.onBindViewHolder(holder, 0);

        assertEquals(2, adapter.getItemCount());
        // The remark "first\r\nsecond" is shown as "first second": the line break becomes one
        // space.
        assertEquals("first second",
                ((TextView) holder.itemView.findViewById(ViewIds.tv_media_title)).getText().toString());
        // The extension is upper case (".JPG") and is still detected as an image.
        assertEquals(MediaType.IMAGE, MediaType.detectType(context, photo));
    }
}
