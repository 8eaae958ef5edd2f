// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation, not served):
// an AppCompatActivity whose back press goes to onBackAction().
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Skips the fragment back stack, which Fragmentation's SupportActivity pops first.
        onBackAction();
    }

    /** What a back press does; by default it leaves the screen. */
    public void onBackAction() {
        super.onBackPressed();
    }
}
