package app.print

/** The outcome a printer builder reports for its section. */
class PrintResult
