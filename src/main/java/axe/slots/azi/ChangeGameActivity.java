package axe.slots.azi;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import axe.slots.casino.data.GameStorage;
import axe.slots.azi.tabs.FirstTabFragment;
import axe.slots.azi.tabs.TabFragment;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.json.JSONObject;

/**
 * Shows the stored e-mail, cash and level above a pager of seven tabs.
 */
public class ChangeGameActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private SmartTabLayout smartTabLayout;

    private TextView emailText;
    private TextView cashText;
    private TextView levelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_game);

        emailText = findViewById(R.id.tvTotalEmail);
        cashText = findViewById(R.id.tvTotalCash);
        levelText = findViewById(R.id.tvTotalLevel);

        // Only the first tab uses its own fragment class; the other six share TabFragment and
        // differ only by their titles.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),
                FragmentPagerItems.with(this)
                        .add("first", FirstTabFragment.class)
                        .add("second", TabFragment.class)
                        .add("third", TabFragment.class)
                        .add("four", TabFragment.class)
                        .add("five", TabFragment.class)
                        .add("six", TabFragment.class)
                        .add("seven", TabFragment.class)
                        .create());

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        smartTabLayout = findViewById(R.id.smartTabLayout);
        smartTabLayout.setViewPager(viewPager);
    }

    /**
     * The totals are rebuilt on every resume, not in onCreate, so cash and level earned in the
     * game show up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String strTotalCash = getResources().getString(R.string.total_cash) + GameStorage.getInstance().getCash() + getResources().getString(R.string.total_coins);
        String strTotalLevel = GameStorage.getInstance().getLevel() + getResources().getString(R.string.total_level);
        JSONObject jsonObject = GameStorage.getInstance().getData();
        // When the stored data has no "Email" key, getString throws; the error is logged and the
        // e-mail view keeps its previous text while cash and level are still set.
        try {
            emailText.setText(jsonObject.getString("Email"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        cashText.setText(strTotalCash);
        levelText.setText(strTotalLevel);
    }
}
