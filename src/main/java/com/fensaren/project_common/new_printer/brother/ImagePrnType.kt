package com.fensaren.project_common.new_printer.brother
