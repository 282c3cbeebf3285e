/*
 * Opens SQLite databases through the platform framework helper, copying every field of the Room
 * configuration unchanged.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultConfigFactory implements SupportSQLiteOpenHelper.Factory {
   @Override
   public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
      Intrinsics.checkNotNullParameter(configuration, "configuration");
      // useNoBackupDirectory and allowDataLossOnRecovery are passed on too, so these settings take
      // effect.
      return new FrameworkSQLiteOpenHelper(configuration.context, configuration.name, configuration.callback, configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery);
   }
}
