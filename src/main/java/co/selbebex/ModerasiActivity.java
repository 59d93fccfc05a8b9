package co.selbebex;

import androidx.appcompat.app.AppCompatActivity;

// TODO(dashboard): skeleton
public class ModerasiActivity extends AppCompatActivity {
}
