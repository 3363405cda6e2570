package axe.slots.azi;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import axe.slots.casino.data.GameStorage;
import axe.slots.casino.dialogs.WinDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * Five-reel slot machine. Each spin costs the bet, and the win is judged on three rows once all
 * five reels have stopped.
 */
public class GameActivity extends AppCompatActivity implements OnWheelScrollListener {

    private MediaPlayer mediaPlayer;
    private WheelView reel1;
    private WheelView reel2;
    private WheelView reel3;
    private WheelView reel4;
    private WheelView reel5;
    private ImageView goButton;
    private ImageView betButton;
    private ImageView tableButton;
    private TextView moneyText;
    private int bet = 10;
    private int spinCount = 0;
    /**
     * Read when the activity object is built, so the balance shown is the stored cash at that
     * moment.
     */
    private int credits = GameStorage.getInstance().getCash();
    private int winnings = 0;
    private ArrayList<Integer> symbols1 = new ArrayList<>();
    private ArrayList<Integer> symbols2 = new ArrayList<>();
    private ArrayList<Integer> symbols3 = new ArrayList<>();
    private ArrayList<Integer> symbols4 = new ArrayList<>();
    private ArrayList<Integer> symbols5 = new ArrayList<>();
    private int bestStreak = 0;
    private int streakTop = 0;
    private int streakCenter = 0;
    private int streakBottom = 0;
    private int unusedCount = 0;

    /**
     * Each reel holds the four symbols twice, eight items in all, shuffled on its own. wrapIndex
     * relies on this count of eight.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slots);

        //reel 1
        symbols1.add(Integer.valueOf(R.drawable.item1));
        symbols1.add(Integer.valueOf(R.drawable.item2));
        symbols1.add(Integer.valueOf(R.drawable.item3));
        symbols1.add(Integer.valueOf(R.drawable.item4));
        symbols1.add(Integer.valueOf(R.drawable.item1));
        symbols1.add(Integer.valueOf(R.drawable.item2));
        symbols1.add(Integer.valueOf(R.drawable.item3));
        symbols1.add(Integer.valueOf(R.drawable.item4));
        Collections.shuffle(symbols1);

        reel1 = findViewById(R.id.slotwheel1);
        reel1.setViewAdapter(new ImageWheelAdapter(this, symbols1));
        //set start position
        reel1.setCurrentItem((int) (Math.random() * 10));
        reel1.setVisibleItems(3);
        reel1.addScrollingListener(this);
        reel1.setCyclic(true);
        reel1.setEnabled(false);
        reel1.setVertical(true);

        //reel 2
        symbols2.add(Integer.valueOf(R.drawable.item1));
        symbols2.add(Integer.valueOf(R.drawable.item2));
        symbols2.add(Integer.valueOf(R.drawable.item3));
        symbols2.add(Integer.valueOf(R.drawable.item4));
        symbols2.add(Integer.valueOf(R.drawable.item1));
        symbols2.add(Integer.valueOf(R.drawable.item2));
        symbols2.add(Integer.valueOf(R.drawable.item3));
        symbols2.add(Integer.valueOf(R.drawable.item4));
        Collections.shuffle(symbols2);

        reel2 = findViewById(R.id.slotwheel2);
        reel2.setViewAdapter(new ImageWheelAdapter(this, symbols2));
        reel2.setCurrentItem((int) (Math.random() * 10));
        reel2.setVisibleItems(3);
        reel2.addScrollingListener(this);
        reel2.setCyclic(true);
        reel2.setEnabled(false);
        reel2.setVertical(true);

        //reel 3
        symbols3.add(Integer.valueOf(R.drawable.item1));
        symbols3.add(Integer.valueOf(R.drawable.item2));
        symbols3.add(Integer.valueOf(R.drawable.item3));
        symbols3.add(Integer.valueOf(R.drawable.item4));
        symbols3.add(Integer.valueOf(R.drawable.item1));
        symbols3.add(Integer.valueOf(R.drawable.item2));
        symbols3.add(Integer.valueOf(R.drawable.item3));
        symbols3.add(Integer.valueOf(R.drawable.item4));
        Collections.shuffle(symbols3);

        reel3 = findViewById(R.id.slotwheel3);
        reel3.setViewAdapter(new ImageWheelAdapter(this, symbols3));
        reel3.setCurrentItem((int) (Math.random() * 10));
        reel3.setVisibleItems(3);
        reel3.addScrollingListener(this);
        reel3.setCyclic(true);
        reel3.setEnabled(false);
        reel3.setVertical(true);


        //reel 4
        symbols4.add(Integer.valueOf(R.drawable.item1));
        symbols4.add(Integer.valueOf(R.drawable.item2));
        symbols4.add(Integer.valueOf(R.drawable.item3));
        symbols4.add(Integer.valueOf(R.drawable.item4));
        symbols4.add(Integer.valueOf(R.drawable.item1));
        symbols4.add(Integer.valueOf(R.drawable.item2));
        symbols4.add(Integer.valueOf(R.drawable.item3));
        symbols4.add(Integer.valueOf(R.drawable.item4));
        Collections.shuffle(symbols4);

        reel4 = findViewById(R.id.slotwheel4);
        reel4.setViewAdapter(new ImageWheelAdapter(this, symbols4));
        reel4.setCurrentItem((int) (Math.random() * 10));
        reel4.setVisibleItems(3);
        reel4.addScrollingListener(this);
        reel4.setCyclic(true);
        reel4.setEnabled(false);
        reel4.setVertical(true);

        //reel 5
        symbols5.add(Integer.valueOf(R.drawable.item1));
        symbols5.add(Integer.valueOf(R.drawable.item2));
        symbols5.add(Integer.valueOf(R.drawable.item3));
        symbols5.add(Integer.valueOf(R.drawable.item4));
        symbols5.add(Integer.valueOf(R.drawable.item1));
        symbols5.add(Integer.valueOf(R.drawable.item2));
        symbols5.add(Integer.valueOf(R.drawable.item3));
        symbols5.add(Integer.valueOf(R.drawable.item4));
        Collections.shuffle(symbols5);

        reel5 = findViewById(R.id.slotwheel5);
        reel5.setViewAdapter(new ImageWheelAdapter(this, symbols5));
        reel5.setCurrentItem((int) (Math.random() * 10));
        reel5.setVisibleItems(3);
        reel5.addScrollingListener(this);
        reel5.setCyclic(true);
        reel5.setEnabled(false);
        reel5.setVertical(true);

        tableButton = findViewById(R.id.table);
        tableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast_img_text, findViewById(R.id.toast));
                Toast toast = new Toast(GameActivity.this);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        });

        ImageView imageView = findViewById(R.id.home);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        goButton = findViewById(R.id.go);
        // Both buttons stay disabled until all five reels report that scrolling has finished, so
        // the bet cannot change mid-spin.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (credits < bet)
                    return;
                goButton.setEnabled(false);
                betButton.setEnabled(false);

                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(GameActivity.this, R.raw.spin);
                if (mediaPlayer != null)
                    mediaPlayer.start();

                Random rand = new Random();
                // The bet is taken before the result is known. The balance is only saved once the
                // spin is settled.
                credits = (credits - bet);
                winnings = winnings - bet;
                moneyText.setText(String.valueOf(credits));
                // Scroll distance is 20 plus up to 29 items, minus 350, so from -330 to -302
                // items. Duration is 2000 to 4999 ms. Each reel gets its own values.
                reel1.scroll(((int) ((Math.random() * rand.nextInt(30)) + 20)) - 350, rand.nextInt(3000) + 2000);
                reel2.scroll(((int) ((Math.random() * rand.nextInt(30)) + 20)) - 350, rand.nextInt(3000) + 2000);
                reel3.scroll(((int) ((Math.random() * rand.nextInt(30)) + 20)) - 350, rand.nextInt(3000) + 2000);
                reel4.scroll(((int) ((Math.random() * rand.nextInt(30)) + 20)) - 350, rand.nextInt(3000) + 2000);
                reel5.scroll(((int) ((Math.random() * rand.nextInt(30)) + 20)) - 350, rand.nextInt(3000) + 2000);
            }
        });

        betButton = findViewById(R.id.money);
        betButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The bet cycles 10, 20, and so on up to 100, then back to 10.
                if (bet < 100)
                {
                    bet = bet + 10;
                } else
                {
                    bet = 10;
                }
                Toast.makeText(GameActivity.this, String.valueOf(bet), Toast.LENGTH_SHORT).show();
            }
        });

        moneyText = findViewById(R.id.moneyText);
        moneyText.setText(String.valueOf(credits));
    }

    @Override
    public void onScrollingStarted(WheelView wheel)
    {

    }

    /**
     * Called once per reel. The fifth call means the whole spin has stopped.
     */
    @Override
    public void onScrollingFinished(WheelView wheel)
    {
        spinCount++;
        if (spinCount == 5)
        {
            spinCount = 0;

            checkTopLines();
            checkCenterLines();
            checkBottomLines();

            // A streak of 3 or more matching symbols in a row is a win. The best streak across all
            // three rows is the one used.
            if (bestStreak > 2)
            {
                //there was at least one win
                try
                {
                    if (mediaPlayer != null)
                        mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(this, R.raw.win);
                    if (mediaPlayer != null)
                        mediaPlayer.start();

                    //translate streak to multiplier
                    switch(bestStreak)
                    {
                        case 3: bestStreak = 4; break;
                        case 4: bestStreak = 6; break;
                        case 5: bestStreak = 10; break;
                        default:
                            break;
                    }

                    GameStorage.getInstance().setExp(GameStorage.getInstance().getExp() + bestStreak * bet);
                    //add winnings
                    credits += bet * bestStreak;
                    winnings += bet * bestStreak;
                    moneyText.setText(String.valueOf(credits));

                    GameStorage.getInstance().setCash(credits);
                    //show win dialog
                    WinDialog winDialog = WinDialog.newInstance();
                    winDialog.setWinAmount(bestStreak * bet);
                    winDialog.show(getFragmentManager(), "dialog");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                GameStorage.getInstance().setCash(credits);
            }

            // All streaks are cleared so the next spin starts from zero.
            bestStreak = 0;
            resetStreakTop();
            resetStreakCenter();
            resetStreakBottom();

            goButton.setEnabled(true);
            betButton.setEnabled(true);
        }
    }

    /**
     * Top row: the item one above each reel's current item.
     */
    void checkTopLines()
    {
        if (symbols1.get(wrapIndex(reel1.getCurrentItem(),-1)).equals(symbols2.get(wrapIndex(reel2.getCurrentItem(),-1))))
            incrementStreakTop();
        else
            resetStreakTop();

        if (symbols2.get(wrapIndex(reel2.getCurrentItem(),-1)).equals(symbols3.get(wrapIndex(reel3.getCurrentItem(),-1))))
            incrementStreakTop();
        else
            resetStreakTop();

        if (symbols3.get(wrapIndex(reel3.getCurrentItem(),-1)).equals(symbols4.get(wrapIndex(reel4.getCurrentItem(),-1))))
            incrementStreakTop();
        else
            resetStreakTop();

        if (symbols4.get(wrapIndex(reel4.getCurrentItem(),-1)).equals(symbols5.get(wrapIndex(reel5.getCurrentItem(),-1))))
            incrementStreakTop();
        else
            resetStreakTop();
    }

    void checkCenterLines()
    {
        if (symbols1.get(reel1.getCurrentItem()).equals(symbols2.get(reel2.getCurrentItem())))
            incrementStreakCenter();
        else
            resetStreakCenter();

        if (symbols2.get(reel2.getCurrentItem()).equals(symbols3.get(reel3.getCurrentItem())))
            incrementStreakCenter();
        else
            resetStreakCenter();

        if (symbols3.get(reel3.getCurrentItem()).equals(symbols4.get(reel4.getCurrentItem())))
            incrementStreakCenter();
        else
            resetStreakCenter();

        if (symbols4.get(reel4.getCurrentItem()).equals(symbols5.get(reel5.getCurrentItem())))
            incrementStreakCenter();
        else
            resetStreakCenter();
    }

    /**
     * Bottom row: the item one below each reel's current item.
     */
    void checkBottomLines()
    {
        if (symbols1.get(wrapIndex(reel1.getCurrentItem(),1)).equals(symbols2.get(wrapIndex(reel2.getCurrentItem(),1))))
            incrementStreakBottom();
        else
            resetStreakBottom();

        if (symbols2.get(wrapIndex(reel2.getCurrentItem(),1)).equals(symbols3.get(wrapIndex(reel3.getCurrentItem(),1))))
            incrementStreakBottom();
        else
            resetStreakBottom();

        if (symbols3.get(wrapIndex(reel3.getCurrentItem(),1)).equals(symbols4.get(wrapIndex(reel4.getCurrentItem(),1))))
            incrementStreakBottom();
        else
            resetStreakBottom();

        if (symbols4.get(wrapIndex(reel4.getCurrentItem(),1)).equals(symbols5.get(wrapIndex(reel5.getCurrentItem(),1))))
            incrementStreakBottom();
        else
            resetStreakBottom();
    }

    /**
     * The first matching pair counts as 2 symbols, and each further adjacent match adds one. A
     * mismatch resets the count to 0, so only unbroken runs count. bestStreak is shared by all
     * three rows.
     */
    void incrementStreakTop()
    {
        if (streakTop == 0)
            streakTop = 2;
        else
            streakTop++;

        if (streakTop > bestStreak)
            bestStreak = streakTop;
    }

    void resetStreakTop()
    {
        streakTop = 0;
    }

    void incrementStreakCenter()
    {
        if (streakCenter == 0)
            streakCenter = 2;
        else
            streakCenter++;

        if (streakCenter > bestStreak)
            bestStreak = streakCenter;
    }

    void resetStreakCenter()
    {
        streakCenter = 0;
    }

    void incrementStreakBottom()
    {
        if (streakBottom == 0)
            streakBottom = 2;
        else
            streakBottom++;

        if (streakBottom > bestStreak)
            bestStreak = streakBottom;
    }

    void resetStreakBottom()
    {
        streakBottom = 0;
    }

    /**
     * Wraps an index into 0..7, the size of a reel. For example, (7, 1) gives 0 and (0, -1) gives
     * 7. It only handles offsets that stay within one wrap.
     */
    int wrapIndex(int index, int offset)
    {
        if (index + offset > 7)
            return (index + offset) - 8;

        if (index + offset < 0)
            return (index + offset) + 8;

        return index + offset;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mediaPlayer is null if no sound was ever played; the exception is caught and logged.
        try {
            mediaPlayer.stop();
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
