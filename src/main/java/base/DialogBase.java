package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base activity. The screens extend it for AppCompatActivity's action bar, support
 * fragment manager and back dispatcher.
 */
public class DialogBase extends AppCompatActivity {
}
