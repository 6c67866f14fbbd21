package readpage

import reader.exitdialog.ExitDialog

/** The screen that shows the reader's dialogs and answers their buttons (the reader activity). */
interface ReaderDialogHost : ExitDialog.ExitDialogListener
