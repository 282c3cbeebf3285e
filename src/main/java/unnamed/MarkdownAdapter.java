package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows markdown text as a list: one row per block (blocks are split at blank lines and before
 * and after headings), each row inflated from the given layout whose root is a TextView.
 */
public final class MarkdownAdapter extends RecyclerView.Adapter<MarkdownAdapter.BlockHolder> {

    private final int layoutRes;
    private final List<CharSequence> blocks = new ArrayList<>();

    private MarkdownAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public static Builder builder(int layoutRes) {
        return new Builder(layoutRes);
    }

    public static final class Builder {
        private final int layoutRes;

        Builder(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public MarkdownAdapter build() {
            return new MarkdownAdapter(layoutRes);
        }
    }

    public void setMarkdown(MarkdownRenderer renderer, String markdown) {
        blocks.clear();
        StringBuilder block = new StringBuilder();
        for (String line : markdown.split("\n")) {
            boolean heading = line.trim().startsWith("#");
            if ((line.trim().isEmpty() || heading || block.toString().trim().startsWith("#")) && block.length() > 0) {
                blocks.add(renderer.render(block.toString()));
                block.setLength(0);
            }
            if (!line.trim().isEmpty()) {
                block.append(line).append('\n');
            }
        }
        if (block.length() > 0) {
            blocks.add(renderer.render(block.toString()));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BlockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new BlockHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlockHolder holder, int position) {
        ((TextView) holder.itemView).setText(blocks.get(position));
    }

    @Override
    public int getItemCount() {
        return blocks.size();
    }

    public static final class BlockHolder extends RecyclerView.ViewHolder {
        BlockHolder(View itemView) {
            super(itemView);
        }
    }
}
