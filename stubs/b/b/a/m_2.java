// Stand-in for the support-library base activity the app extends under the shortened name
// b.b.a.m_2: the same activity as androidx.appcompat.app.AppCompatActivity.
package b.b.a;

import androidx.appcompat.app.AppCompatActivity;

public class m_2 extends AppCompatActivity {
}
