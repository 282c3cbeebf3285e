package unnamed

/** Log channel of the E4X2 import (its parsers and the sensor track importer). */
val e4xImportLogChannel: Logger2.Entry = Logger2.tag("e4xImport")
