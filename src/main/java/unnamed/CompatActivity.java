package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/**
 * MainActivity's base: AppCompatActivity under the name the app imports.
 */
public class CompatActivity extends AppCompatActivity {
}
