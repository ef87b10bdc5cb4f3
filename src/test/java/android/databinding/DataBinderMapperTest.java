package android.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import de.zalriza.android.wlanapp.basic.R;
import de.zalriza.fundamentals.databinding.LogListEntryBinding;
import de.zalriza.fundamentals.logger.LogTitle;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBinderMapperTest {

    @Test
    public void inflateGivesTheLayoutsBindingWhichShowsItsEntry() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        LogListEntryBinding binding = DataBindingUtil.inflate(inflater, R.layout.log_list_entry,
                new FrameLayout(RuntimeEnvironment.getApplication()), false);
        LogTitle title = new LogTitle();
        title.setTitle("box found");
        binding.setEntry(title);
        binding.executePendingBindings();
        assertEquals("box found", ((TextView) binding.getRoot()).getText().toString());
        assertEquals(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }
}
